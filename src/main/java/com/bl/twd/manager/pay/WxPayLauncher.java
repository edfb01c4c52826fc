/*
 * Reuses PayLauncher.pay for the order and the report, and replaces launch with a WeChat pay
 * request whose reply reaches onResp.
 */
package com.bl.twd.manager.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Same order flow as PayLauncher, paid through WeChat; the answer arrives in onResp. */
public class WxPayLauncher extends PayLauncher implements IWXAPIEventHandler {
    private static final String WX_APP_ID = "wx_twd_app";
    private static WxPayLauncher instance;

    /**
     * Separate from PayLauncher's instance; the context argument is unused.
     */
    public static WxPayLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayLauncher();
        }
        return instance;
    }

    @Override
    protected void launch(Context ctx, String outTradeNo, String fee, String productName) {
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, WX_APP_ID);
        // This launcher becomes the event handler of the api object made for this request.
        api.setEventHandler(this);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.prepayId = outTradeNo;
        api.sendReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 posts pay_vip_success; every other code, such as a cancel, posts
        // pay_vip_cancel.
        postResult(resp.errCode == 0);
    }
}
