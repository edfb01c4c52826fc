package com.bl.twd.network.bean;

/** One entry of a coupon map; callers only name the type. */
public class CouponInfo {
}
