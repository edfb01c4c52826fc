/*
 * Reuses the common dialog with the content hidden and two buttons. The base button becomes the
 * WeChat choice, and the layout's second button, shown here, becomes Alipay. Either tap dismisses
 * and then passes its code to the listener, which must be set before a tap.
 */
package com.bl.twd.aiui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bl.twd.R;

/** Lets the user pick WeChat (1) or Alipay (2). */
public class PayTypeDialog extends ConsumerLawDialog {
    public interface OnPayTypeListener {
        void onPayType(int payType);
    }

    private OnPayTypeListener listener;

    public PayTypeDialog(@NonNull Context context) {
        super(context);
        setTitleText("选择支付方式");
        contentText.setVisibility(View.GONE);
        TextView alipay = findViewById(R.id.vip_dialog_button2);
        button.setText("微信");
        alipay.setText("支付宝");
        alipay.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> choose(1));
        alipay.setOnClickListener(v -> choose(2));
    }

    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is closed before the listener runs, so anything the listener shows opens after
     * it.
     */
    private void choose(int payType) {
        dismiss();
        listener.onPayType(payType);
    }
}
