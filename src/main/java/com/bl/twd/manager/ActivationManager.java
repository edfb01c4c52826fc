/*
 * Sends the four reports through ApiClient via send. Only activation acts on success, by storing
 * the "active" flag, and every failure is just written to the log file.
 */
package com.bl.twd.manager;

import android.app.Activity;

import com.bl.twd.chat.ApiClient;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.utils.LogUtils;
import com.bl.twd.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Activation, retention, login and order reports (codes 1101-1104). */
public class ActivationManager {
    private static final ActivationManager instance = new ActivationManager();

    public static ActivationManager getInstance() {
        return instance;
    }

    public void activate(Activity activity) {
        // The flag is set only after a success reply, so a failed activation leaves it as it was.
        send(activity, "1101", new HashMap<>(), () -> SPUtils.put("active", true));
    }

    public void reportRetain(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        // Today's date on the device clock and time zone, year first, separated by dashes.
        params.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        send(activity, "1102", params, null);
    }

    public void reportLogin(Activity activity) {
        send(activity, "1103", new HashMap<>(), null);
    }

    /**
     * fee arrives already formatted as text, the way PayLauncher passes it.
     */
    public void onOrderCreated(Activity activity, String fee, String outTradeNo, String productName) {
        Map<String, Object> params = new HashMap<>();
        params.put("fee", fee);
        params.put("out_trade_no", outTradeNo);
        params.put("productName", productName);
        send(activity, "1104", params, null);
    }

    /**
     * For the not-signed-in code, ErrorCodeHandler already toasts and starts sign-in, then passes
     * a null msg, so the log reads like "report 1103 failed: null".
     */
    private void send(Activity activity, String code, Map<String, Object> params, Runnable onSuccess) {
        ApiClient.requestWithMap(activity, code, params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (onSuccess != null) onSuccess.run();
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.saveLogFile("report " + code + " failed: " + msg);
            }
        });
    }
}
