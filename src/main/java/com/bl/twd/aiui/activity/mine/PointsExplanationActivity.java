/*
 * Fixed text page explaining how points are used, shown through TextPageActivity and opened by
 * start.
 */
package com.bl.twd.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;

public class PointsExplanationActivity extends TextPageActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PointsExplanationActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "积分说明";
    }

    @Override
    protected String pageText() {
        // Each rule is one line, joined by newlines into a single text view.
        return "1. 积分用于生成漫剧视频，每次生成按视频时长扣除相应积分。\n"
                + "2. 会员在有效期内生成不消耗积分。\n"
                + "3. 积分不可转让、不可提现，账号注销后积分清零。\n"
                + "4. 因生成失败扣除的积分会自动退回账户。";
    }
}
