// Stand-in for the Toaster library (obfuscated names as called): init, debug flag, show a Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public class u3007o08u30078888 {
    private static Application application;
    private static boolean debugMode;

    /** init */
    public static void O88(Application app) {
        application = app;
    }

    /** debug mode */
    public static void O0Oo0(boolean debug) {
        debugMode = debug;
    }

    /** show */
    public static void O8(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
