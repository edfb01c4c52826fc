// Stand-in for the Alipay payment SDK: payV2 answers unpaid (resultStatus "6001", cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test-only switch: when true payV2 answers paid ("9000"). Only tests set it. */
    public static boolean answerPaidForTests = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaidForTests ? "9000" : "6001");
        result.put("memo", answerPaidForTests ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
