/*
 * Fixed text page of member service terms for TextPageActivity; unlike its sibling pages, it has
 * no start helper.
 */
package com.bl.twd.aiui.activity.mine;

public class MemberServiceDescriptionActivity extends TextPageActivity {
    @Override
    protected String pageTitle() {
        return "会员服务说明";
    }

    @Override
    protected String pageText() {
        return "1. 会员服务为虚拟数字商品，开通后立即生效，不支持退款。\n"
                + "2. 订阅会员到期前自动续费，可随时在支付宝-支付设置中取消。\n"
                + "3. 权益时长中，1个月按30天计算。\n"
                + "4. 开通后10分钟内权益未生效，请重新登录或联系客服。";
    }
}
