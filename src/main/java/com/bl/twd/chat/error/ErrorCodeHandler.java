package com.bl.twd.chat.error;

import android.content.Context;

import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.manager.LoginManager;
import com.hjq.toast.Toaster;

public class ErrorCodeHandler {
    private static final ErrorCodeHandler instance = new ErrorCodeHandler();

    public static ErrorCodeHandler getInstance() {
        return instance;
    }

    /**
     * "200300" (not logged in) shows msg and signs in; the callback then gets onFailed(null) (message already shown)
     * so callers still end their loading state. Other codes reach callback.onFailed(msg).
     */
    public void handle(Context ctx, String code, String msg, ResponseCallback callback) {
        if ("200300".equals(code)) {
            Toaster.show(msg);
            LoginManager.getInstance().login(ctx);
            if (callback != null) callback.onFailed(null);
        } else if (callback != null) {
            callback.onFailed(msg);
        } else {
            Toaster.show(msg);
        }
    }
}
