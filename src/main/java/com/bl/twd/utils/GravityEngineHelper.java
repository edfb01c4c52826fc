package com.bl.twd.utils;

import android.content.Context;

/** The attribution service is not rebuilt: keeps the client id and the init state. */
public class GravityEngineHelper {
    private static final GravityEngineHelper INSTANCE = new GravityEngineHelper();
    private String clientId;
    private boolean initialized;

    public static GravityEngineHelper getInstance() {
        return INSTANCE;
    }

    public static void initDeviceId(String id) {
        INSTANCE.clientId = id;
    }

    public static void initGravityEngineSDK(Context context, boolean debug) {
        INSTANCE.initialized = true;
    }

    public String getCurrentClientId() {
        return clientId;
    }
}
