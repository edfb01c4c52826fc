/*
 * Collects device and app facts once into a singleton: user agent, app version name, device id, OS
 * release, language, maker and model text, and the static channel. init reads the package manager
 * through BaseApplication's instance, so that instance must exist first. Every field stays null
 * until init has run, so init must come before any reader.
 */
package com.bl.twd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bl.twd.utils.SPUtils;
import com.bl.twd.utils.StringUtil;
import com.bl.twd.utils.Utils;

import java.util.Locale;
import java.util.UUID;

public class AppConfig {
    public static String channel;
    private static final AppConfig INSTANCE = new AppConfig();

    public String ua;
    public String version;
    public String deviceId;
    public String osId;
    public String language;
    public String uag;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
        Context context = BaseApplication.getInstance();
        ua = System.getProperty("http.agent");
        // An empty system property falls back to a Dalvik-style agent built from the build's
        // release, model and ID.
        if (StringUtil.isEmpty(ua)) {
            ua = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is turned into an unchecked error instead
            // of being handled.
            throw new IllegalStateException(e);
        }
        deviceId = Utils.getAndroidId();
        if (StringUtil.isEmpty(deviceId)) {
            // No Android ID: a random id made once and kept.
            deviceId = (String) SPUtils.get("device_id", "");
            if (deviceId.isEmpty()) {
                // Removing the four dashes leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put("device_id", deviceId);
            }
        }
        osId = Build.VERSION.RELEASE;
        language = Locale.getDefault().getLanguage();
        uag = Build.MANUFACTURER + " " + Build.MODEL;
        channel = Utils.getAppChannel();
    }
}
