// Stand-in for the media picker library's screen helpers: large screen / large window from the activity's configuration.
package com.dmcbig.mediapicker.utils;

import android.app.Activity;

public class ScreenUtils {
    public static boolean isLargeScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeWindow(Activity activity) {
        return activity.getResources().getConfiguration().screenWidthDp >= 840;
    }
}
