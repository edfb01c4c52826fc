package com.bl.twd.manager;

import com.bl.twd.utils.SPUtils;

// Ads are not rebuilt: this keeps only the resume count, the background timeout and the ad url setting.
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private int handledResumes;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void handlePendingResume() {
        handledResumes++;
    }

    public int getHandledResumes() {
        return handledResumes;
    }

    /** Milliseconds in the background before the idle timer fires. */
    public long getBackgroundTimeout() {
        return 30_000L;
    }

    public String getAdUrl() {
        return (String) SPUtils.get("ad_url", "");
    }
}
