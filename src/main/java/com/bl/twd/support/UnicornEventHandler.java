package com.bl.twd.support;

import android.content.Context;

import com.qiyukf.unicorn.api.event.UnicornEventBase;

/** Customer-service SDK event handler for event type 5. */
public class UnicornEventHandler extends UnicornEventBase {
    private final Context context;

    public UnicornEventHandler(Context context) {
        this.context = context;
    }
}
