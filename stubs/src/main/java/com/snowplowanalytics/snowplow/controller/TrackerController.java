// Stand-in for the Snowplow tracker SDK: one tracker and its app id.
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
