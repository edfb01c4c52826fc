// Stand-in for the Qiyu customer-service SDK: keeps the configuration, initSdk marks it started.
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static Context context;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean initialized;

    public static boolean config(Context ctx, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        context = ctx;
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static void initSdk() {
        initialized = true;
    }
}
