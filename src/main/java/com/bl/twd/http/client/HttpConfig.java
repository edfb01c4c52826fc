/*
 * Holds one shared OkHttpClient with a 5 s connect timeout and 10 s read and write timeouts, and
 * builds the common fields sent with each request.
 */
package com.bl.twd.http.client;

import com.bl.twd.AppConfig;
import com.bl.twd.AppConstants;
import com.bl.twd.manager.LoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpConfig {
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The "base" object of every request, read at each call. */
    public static Map<String, Object> getBaseParams() {
        // A fresh map is built on each call and reads LoginManager's static userid and sid as they
        // stand now, so values set after sign-in appear on the next request.
        Map<String, Object> base = new HashMap<>();
        base.put("deviceid", AppConfig.getInstance().deviceId);
        base.put("channel", AppConstants.downloadDir);
        base.put("version", AppConfig.getInstance().version);
        base.put("userid", LoginManager.userId);
        base.put("sid", LoginManager.sid);
        return base;
    }
}
