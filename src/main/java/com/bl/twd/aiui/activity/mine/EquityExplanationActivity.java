/*
 * Fixed text page listing member benefits, shown through TextPageActivity.
 */
package com.bl.twd.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;

public class EquityExplanationActivity extends TextPageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, EquityExplanationActivity.class));
    }

    /**
     * The title and body are read by TextPageActivity's onCreate and put into its two text views.
     */
    @Override
    protected String pageTitle() {
        return "权益说明";
    }

    @Override
    protected String pageText() {
        return "开通会员后，在会员有效期内可享受以下权益：\n"
                + "1. 漫剧视频不限次数生成；\n"
                + "2. 作品高清无水印导出；\n"
                + "3. 全部模板、风格与灵感素材免费使用；\n"
                + "4. 专属客服优先响应。\n"
                + "终身会员的权益长期有效；订阅会员的权益在每个周期续费成功后顺延。";
    }
}
