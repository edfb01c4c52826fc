/*
 * Font choice: a ttfId paired with its title, as ReviewRepository lists them.
 */
package com.bl.twd.network.bean;

public class TextBean {
    public String ttfId;
    public String title;

    public TextBean(String ttfId, String title) {
        this.ttfId = ttfId;
        this.title = title;
    }
}
