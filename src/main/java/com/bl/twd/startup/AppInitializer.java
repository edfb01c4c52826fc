package com.bl.twd.startup;

import com.bl.twd.utils.LogUtils;

/** One-time app start work, run from MainActivity.initStorage once the storage folders exist. */
public final class AppInitializer {
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        LogUtils.saveLogFile("AppInitializer init");
    }
}
