package com.bl.baseutils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Formats a time given as text in seconds since the epoch. */
    public static String formatTime(String secondsText, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(secondsText) * 1000));
    }
}
