package com.bl.twd.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bl.twd.R;
import com.bl.twd.network.bean.CouponInfos;
import com.bl.twd.network.bean.VipProducts;
import com.bl.twd.utils.Utils;

/** Offers a coupon on a product; "use" runs the listener, then closes. */
public class CouponDialog extends Dialog {
    private final TextView contentText;
    private Runnable onUse;

    public CouponDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog_common);
        ((TextView) findViewById(R.id.vip_dialog_title)).setText("限时专享优惠券");
        contentText = findViewById(R.id.vip_dialog_content);
        TextView button = findViewById(R.id.vip_dialog_button);
        button.setText("立即使用");
        button.setOnClickListener(v -> {
            onUse.run();
            dismiss();
        });
    }

    public void setData(CouponInfos coupon, VipProducts product, int residueNum) {
        float left = Math.max(0f, Float.parseFloat(product.getRealprice()) - Float.parseFloat(coupon.price));
        contentText.setText("立减" + coupon.price + "元\n" + product.getTitle() + " 原价" + product.getRealprice()
                + "元，券后仅需" + Utils.setFormat("#.##", String.valueOf(left)) + "元\n剩余名额：" + residueNum);
    }

    public void setOnUseListener(Runnable onUse) {
        this.onUse = onUse;
    }
}
