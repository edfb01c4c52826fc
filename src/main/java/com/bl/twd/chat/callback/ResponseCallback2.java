/*
 * Like ResponseCallback, but failure carries no message; NetworkClient reports through it.
 */
package com.bl.twd.chat.callback;

public interface ResponseCallback2 {
    void onSuccess(String response);

    void onFailed();
}
