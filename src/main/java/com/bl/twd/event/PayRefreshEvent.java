/*
 * Payload on the RxBus "refresh" tag; the one-argument constructor leaves tabIndex at 0.
 */
package com.bl.twd.event;

public class PayRefreshEvent {
    public String action;
    public int tabIndex;

    public PayRefreshEvent(String action) {
        this.action = action;
    }

    public PayRefreshEvent(String action, int tabIndex) {
        this.action = action;
        this.tabIndex = tabIndex;
    }
}
