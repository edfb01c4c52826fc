package com.bl.twd.utils;

import android.content.Context;

/** No system hooks are installed in this build; both entry points are kept for the startup order. */
public class HookUtil {
    public static void initProvider(Context context) {
    }

    public static void attachContext() {
    }
}
