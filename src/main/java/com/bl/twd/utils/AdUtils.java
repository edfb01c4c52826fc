package com.bl.twd.utils;

import android.content.Context;

public class AdUtils {
    /** The track id a channel build carries in its manifest meta-data "TRACK_ID"; "" when none. */
    public static String getTrackId(Context context, String pkg) {
        return Utils.metaData(context, "TRACK_ID");
    }
}
