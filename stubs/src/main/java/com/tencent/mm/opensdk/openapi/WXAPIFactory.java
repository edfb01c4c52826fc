// Stand-in for the WeChat open SDK's factory: its api answers every pay request unpaid (errCode -2, cancelled).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public void setEventHandler(IWXAPIEventHandler h) {
                handler = h;
            }

            @Override
            public boolean sendReq(PayReq req) {
                BaseResp resp = new BaseResp();
                resp.errCode = -2;
                // This posts a cancelled reply without opening WeChat, and an unset handler throws
                // when the post runs.
                new Handler(Looper.getMainLooper()).post(() -> handler.onResp(resp));
                return true;
            }
        };
    }
}
