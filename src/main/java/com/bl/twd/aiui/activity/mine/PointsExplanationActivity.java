package com.bl.twd.aiui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bl.twd.R;

public class PointsExplanationActivity extends AppCompatActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, PointsExplanationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_text);
        ((TextView) findViewById(R.id.vip_page_title)).setText("积分说明");
        ((TextView) findViewById(R.id.vip_page_text)).setText("1. 积分用于生成漫剧视频，每次生成按视频时长扣除相应积分。\n"
                + "2. 会员在有效期内生成不消耗积分。\n"
                + "3. 积分不可转让、不可提现，账号注销后积分清零。\n"
                + "4. 因生成失败扣除的积分会自动退回账户。");
    }
}
