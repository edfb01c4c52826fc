/*
 * Like TextBean, a ttfId and a title, with a displayName added; all fields are public and mutable.
 */
package com.bl.twd.network.bean;

public class SubtitleFont {
    public String ttfId;
    public String title;
    public String displayName;

    public SubtitleFont(String ttfId, String title, String displayName) {
        this.ttfId = ttfId;
        this.title = title;
        this.displayName = displayName;
    }
}
