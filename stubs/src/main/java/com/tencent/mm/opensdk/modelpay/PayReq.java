// Stand-in for the WeChat open SDK's pay request: the order fields the app fills in.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String prepayId;
}
