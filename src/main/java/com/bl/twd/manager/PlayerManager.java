package com.bl.twd.manager;

import android.content.Context;

/** Keeps the context and package name the video player setup runs with. */
public class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();
    private Context context;
    private String packageName;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
