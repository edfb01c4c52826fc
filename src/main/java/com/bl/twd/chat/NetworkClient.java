/*
 * Requests code 1401 with the given map through ApiClient, using the application context so no
 * activity is held. Success passes the raw reply body on. Any failure, including the not-signed-in
 * case, reaches ResponseCallback2.onFailed without its message.
 */
package com.bl.twd.chat;

import com.bl.twd.BaseApplication;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.chat.callback.ResponseCallback2;

import java.util.HashMap;

/** Fetches the OSS upload settings (code 1401). */
public class NetworkClient {
    private static final NetworkClient instance = new NetworkClient();

    public static NetworkClient getInstance() {
        return instance;
    }

    public void sendRequest(HashMap<String, Object> params, ResponseCallback2 callback) {
        ApiClient.requestWithMap(BaseApplication.getInstance(), "1401", params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed();
            }
        });
    }
}
