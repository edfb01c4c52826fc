package com.bl.twd;

public class AppConstants {
    /** The app channel. */
    public static String downloadDir;
    /** The track id. */
    public static String sessionToken;
    /** The OAID. */
    public static String userName;
}
