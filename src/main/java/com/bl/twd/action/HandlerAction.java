/*
 * Lets implementers run tasks on the main thread, at once or after a delay; each call makes a new
 * Handler on the main looper.
 */
package com.bl.twd.action;

import android.os.Handler;
import android.os.Looper;

public interface HandlerAction {

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        return new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}
