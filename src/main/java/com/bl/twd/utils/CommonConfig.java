package com.bl.twd.utils;

import com.bl.twd.BaseApplication;

import java.io.File;

public class CommonConfig {
    public static String getCachePath() {
        return new File(BaseApplication.getInstance().getCacheDir(), "twd").getPath();
    }

    /** The config folder; activation is requested while it is absent. */
    public static String getConfPath() {
        return new File(BaseApplication.getInstance().getFilesDir(), "config").getPath();
    }
}
