package com.bl.twd.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bl.twd.R;

/** Lets the user pick WeChat (1) or Alipay (2). */
public class PayTypeDialog extends Dialog {
    public interface OnPayTypeListener {
        void onPayType(int payType);
    }

    private OnPayTypeListener listener;

    public PayTypeDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog_common);
        ((TextView) findViewById(R.id.vip_dialog_title)).setText("选择支付方式");
        findViewById(R.id.vip_dialog_content).setVisibility(View.GONE);
        TextView wechat = findViewById(R.id.vip_dialog_button);
        TextView alipay = findViewById(R.id.vip_dialog_button2);
        wechat.setText("微信");
        alipay.setText("支付宝");
        alipay.setVisibility(View.VISIBLE);
        wechat.setOnClickListener(v -> choose(1));
        alipay.setOnClickListener(v -> choose(2));
    }

    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    private void choose(int payType) {
        dismiss();
        listener.onPayType(payType);
    }
}
