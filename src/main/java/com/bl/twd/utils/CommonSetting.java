/*
 * Process-wide singleton over SPUtils that reads and writes three preference keys. When unset,
 * is_today_first reads as empty text and is_retain_first as "0". consume_nums has a setter but no
 * getter here.
 */
package com.bl.twd.utils;

public class CommonSetting {
    private static final CommonSetting INSTANCE = new CommonSetting();

    public static CommonSetting instance() {
        return INSTANCE;
    }

    public String getIsTodayFirst() {
        return (String) SPUtils.get("is_today_first", "");
    }

    public void setIsTodayFirst(String date) {
        SPUtils.put("is_today_first", date);
    }

    public String getIsRetainFirst() {
        return (String) SPUtils.get("is_retain_first", "0");
    }

    public void setIsRetainFirst(String date) {
        SPUtils.put("is_retain_first", date);
    }

    public void setConsumeNums(int nums) {
        SPUtils.put("consume_nums", nums);
    }
}
