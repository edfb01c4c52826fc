// Stand-in for the maker's common library: holds the base config, the device OAID and the tracker set-up.
package com.mingyang.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mingyang.common.bean.BaseConfig;
import com.snowplowanalytics.snowplow.Snowplow;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class CommonManager {
    private static final CommonManager INSTANCE = new CommonManager();
    private String appCode;
    private BaseConfig baseConfig;

    public static CommonManager getInstance() {
        return INSTANCE;
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public void init(String appCode, BaseConfig config) {
        this.appCode = appCode;
        this.baseConfig = config;
    }

    /** The device OAID: a random id made on first use and kept, answered on the main thread. */
    public void requestOaid(Context context, OnGetOaidListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mingyang_common", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        baseConfig.setOaid(oaid);
        final String result = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(result));
    }

    public void initTracker(String namespace, boolean debug) {
        Snowplow.createTracker(namespace);
    }
}
