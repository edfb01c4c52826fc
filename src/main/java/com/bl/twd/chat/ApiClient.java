/*
 * Sends a JSON POST for a request code and reports the outcome on the main thread. requestWithMap
 * turns a map into JSON with Gson and passes it to requestWithJson. That method runs the blocking
 * call on a shared cached pool and reads the reply's code and msg. It then posts onSuccess with
 * the whole body, or routes the error through ErrorCodeHandler.
 */
package com.bl.twd.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bl.twd.R;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.chat.error.ErrorCodeHandler;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.param.Param;

/** POSTs {base}api/{code} through RxHttp (which adds "base") and answers on the main thread. */
public class ApiClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void requestWithMap(Context ctx, String code, Map<String, Object> params, ResponseCallback callback) {
        requestWithJson(ctx, code, new Gson().toJson(params), callback);
    }

    public static void requestWithJson(Context ctx, String code, String json, ResponseCallback callback) {
        // The system property overrides the string resource. The base must end with a slash,
        // because "api/" is appended to it directly.
        String baseUrl = System.getProperty("twd.api.base", ctx.getString(R.string.api_base_url));
        Param<?> param = Param.postJson(baseUrl + "api/" + code, json);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                String body = RxHttpPlugins.execute(param);
                JSONObject reply = new JSONObject(body);
                String replyCode = reply.optString("code");
                String msg = reply.optString("msg");
                mainHandler.post(() -> {
                    if ("0".equals(replyCode)) {
                        callback.onSuccess(body);
                    } else {
                        ErrorCodeHandler.getInstance().handle(ctx, replyCode, msg, callback);
                    }
                });
            } catch (Exception e) {
                // Network errors and non-JSON bodies end up here. Exceptions thrown by the
                // callbacks do not, because those run later on the main thread.
                mainHandler.post(() -> callback.onFailed(e.getMessage()));
            }
        });
    }
}
