// Stand-in for the Toaster library: init, debug flag, show a Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public class Toaster {
    private static Application application;
    private static boolean debugMode;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
