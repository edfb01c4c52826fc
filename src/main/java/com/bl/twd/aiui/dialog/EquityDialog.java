package com.bl.twd.aiui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bl.twd.R;

/** Lists what membership gives. */
public class EquityDialog extends Dialog {
    public EquityDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vip_dialog_common);
        ((TextView) findViewById(R.id.vip_dialog_title)).setText("会员权益");
        ((TextView) findViewById(R.id.vip_dialog_content)).setText("1. 漫剧视频不限次数生成\n2. 高清无水印导出\n"
                + "3. 全部模板与灵感素材免费使用\n4. 专属客服优先响应");
        findViewById(R.id.vip_dialog_button).setOnClickListener(v -> dismiss());
    }
}
