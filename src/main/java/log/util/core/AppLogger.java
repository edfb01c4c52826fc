/*
 * Static logging with one global tag and one debug switch, both set by init. Debug and info lines
 * print only while debug is on, while e always logs. logDebug and log just forward to d.
 */
package log.util.core;

import android.util.Log;

public class AppLogger {
    private static boolean debug;
    private static String tag = "AppLogger";

    public static void init(boolean isDebug, String logTag) {
        debug = isDebug;
        tag = logTag;
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        d(msg);
    }

    public static void logInfo(String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        d(msg);
    }
}
