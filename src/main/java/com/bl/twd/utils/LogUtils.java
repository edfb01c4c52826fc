/*
 * Sends each message to logcat and also appends it, with a timestamp, to a file under the app's
 * files directory.
 */
package com.bl.twd.utils;

import android.util.Log;

import com.bl.twd.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
    /** Logs the line and appends it to files/log/app.log (the file only once the application exists). */
    public static void saveLogFile(String msg) {
        Log.i("LogUtils", msg);
        // Before the application instance exists, only logcat gets the line, so very early startup
        // logging cannot fail on a null context.
        if (BaseApplication.getInstance() == null) return;
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "log");
        dir.mkdirs();
        // Append mode keeps earlier lines. try-with-resources closes the writer even when write
        // fails, and an IOException is only logged.
        try (FileWriter writer = new FileWriter(new File(dir, "app.log"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogUtils", "saveLogFile failed", e);
        }
    }
}
