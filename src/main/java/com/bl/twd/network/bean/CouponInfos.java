package com.bl.twd.network.bean;

/** A coupon as the server sends it; times are seconds as text. */
public class CouponInfos {
    public String id;
    public String price;
    public String start_time;
    public String end_time;
    public String endtime;
}
