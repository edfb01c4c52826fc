/*
 * A fixed information dialog: the constructor sets the title and the four-line content. The
 * inherited button only closes it.
 */
package com.bl.twd.aiui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/** Lists what membership gives. */
public class EquityDialog extends ConsumerLawDialog {
    public EquityDialog(@NonNull Context context) {
        super(context);
        setTitleText("会员权益");
        setContent("1. 漫剧视频不限次数生成\n2. 高清无水印导出\n"
                + "3. 全部模板与灵感素材免费使用\n4. 专属客服优先响应");
    }
}
