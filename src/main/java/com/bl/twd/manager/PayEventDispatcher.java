package com.bl.twd.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Hands payment events to the registered listeners and keeps the last one. */
public class PayEventDispatcher {
    public interface Listener {
        void onPayEvent(String event, Object extra);
    }

    private static final PayEventDispatcher INSTANCE = new PayEventDispatcher();
    private final List<Listener> listeners = new ArrayList<>();
    private String lastEvent;

    public static PayEventDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void dispatch(String event, Object extra) {
        lastEvent = event;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPayEvent(event, extra);
        }
    }
}
