/*
 * Outcome of an ApiClient call, delivered on the main thread; msg may be null.
 */
package com.bl.twd.chat.callback;

public interface ResponseCallback {
    void onSuccess(String response);

    void onFailed(String msg);
}
