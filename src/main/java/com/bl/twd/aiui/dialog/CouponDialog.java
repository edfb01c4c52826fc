/*
 * Reuses the common dialog with a fixed title and a use button that runs the stored Runnable and
 * then dismisses. setData writes the coupon amount, the product's price after the coupon and the
 * remaining count into the content. setOnUseListener must be called before the button can be
 * tapped.
 */
package com.bl.twd.aiui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bl.twd.network.bean.CouponInfos;
import com.bl.twd.network.bean.VipProducts;
import com.bl.twd.utils.Utils;

/** Offers a coupon on a product; "use" runs the listener, then closes. */
public class CouponDialog extends ConsumerLawDialog {
    private Runnable onUse;

    public CouponDialog(@NonNull Context context) {
        super(context);
        setTitleText("限时专享优惠券");
        button.setText("立即使用");
        button.setOnClickListener(v -> {
            onUse.run();
            dismiss();
        });
    }

    public void setData(CouponInfos coupon, VipProducts product, int residueNum) {
        // Example: realprice "39.9" and a coupon price of "10" give 29.9; a coupon above the price
        // clamps to 0. Both are parsed as floats, so non-numeric text throws
        // NumberFormatException.
        float left = Math.max(0f, Float.parseFloat(product.getRealprice()) - Float.parseFloat(coupon.price));
        setContent("立减" + coupon.price + "元\n" + product.getTitle() + " 原价" + product.getRealprice()
                + "元，券后仅需" + Utils.setFormat("#.##", String.valueOf(left)) + "元\n剩余名额：" + residueNum);
    }

    public void setOnUseListener(Runnable onUse) {
        this.onUse = onUse;
    }
}
