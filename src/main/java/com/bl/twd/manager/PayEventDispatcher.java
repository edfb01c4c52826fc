/*
 * Remembers only the name of the latest dispatched event. The extra and context arguments are
 * unused, and every caller gets the same instance.
 */
package com.bl.twd.manager;

import android.content.Context;

/** Keeps the last payment event dispatched. */
public class PayEventDispatcher {
    private static final PayEventDispatcher INSTANCE = new PayEventDispatcher();
    private String lastEvent;

    public static PayEventDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void dispatch(String event, Object extra) {
        lastEvent = event;
    }
}
