// Stand-in for the WeChat open SDK's api: sendReq hands the answer to the event handler.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    void setEventHandler(IWXAPIEventHandler handler);

    boolean sendReq(PayReq req);
}
