/*
 * Reuses the common dialog to ask for consent before payment. The button dismisses first and then
 * calls the confirm listener, which must be set before a tap. The content starts in its
 * non-subscription form, and setSubscribeType can rewrite it.
 */
package com.bl.twd.aiui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bl.twd.chat.listener.OnCouponConfirmListener;

/** Asks for agreement to the terms (and, for a subscription, the renewal terms) before paying. */
public class CouponSelectDialog extends ConsumerLawDialog {
    private OnCouponConfirmListener listener;

    public CouponSelectDialog(@NonNull Context context) {
        super(context);
        setTitleText("温馨提示");
        button.setText("同意并支付");
        button.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        setSubscribeType(0);
    }

    public void setSubscribeType(int subscribeType) {
        // Only subscribeType 1 adds the renewal agreement to the sentence; any other value gives
        // the base text.
        setContent("请阅读并同意《权益协议》" + (subscribeType == 1 ? "和《续费协议》" : "") + "后再支付");
    }

    public void setOnConfirmListener(OnCouponConfirmListener listener) {
        this.listener = listener;
    }
}
