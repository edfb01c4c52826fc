package com.bl.twd.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bl.twd.R;
import com.bl.twd.chat.listener.OnCouponConfirmListener;

/** Asks for agreement to the terms (and, for a subscription, the renewal terms) before paying. */
public class CouponSelectDialog extends Dialog {
    private final TextView contentText;
    private OnCouponConfirmListener listener;

    public CouponSelectDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog_common);
        ((TextView) findViewById(R.id.vip_dialog_title)).setText("温馨提示");
        contentText = findViewById(R.id.vip_dialog_content);
        TextView button = findViewById(R.id.vip_dialog_button);
        button.setText("同意并支付");
        button.setOnClickListener(v -> {
            dismiss();
            listener.onConfirm();
        });
        setSubscribeType(0);
    }

    public void setSubscribeType(int subscribeType) {
        contentText.setText("请阅读并同意《权益协议》" + (subscribeType == 1 ? "和《续费协议》" : "") + "后再支付");
    }

    public void setOnConfirmListener(OnCouponConfirmListener listener) {
        this.listener = listener;
    }
}
