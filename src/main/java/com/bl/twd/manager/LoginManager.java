/*
 * Keeps sign-in state and refreshes it through code 1001. getInstance loads uid and sid from
 * SPUtils into static fields and subscribes the instance to RxBus. login stores uid, sid, VIP and
 * the minimum version from the reply, while a "pay_vip_success" refresh asks again and stores only
 * VIP.
 */
package com.bl.twd.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bl.twd.BaseApplication;
import com.bl.twd.chat.ApiClient;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.utils.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.toast.Toaster;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.util.HashMap;

/**
 * Sign-in state: uid and sid kept in SPUtils; the backend signs the device in as a guest (code 1001),
 * and its reply carries the VIP state.
 */
public class LoginManager {
    /**
     * These are static so other classes such as HttpConfig can read them without the instance;
     * LoginManager first fills them in getInstance.
     */
    public static String userId;
    public static String sid;
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
            userId = (String) SPUtils.get("uid", "");
            sid = (String) SPUtils.get("sid", "");
            // onRefresh receives events only after this first call has registered the instance.
            RxBus.get().register(instance);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // TextUtils.isEmpty also treats null as empty, so a sid that was never loaded means signed
        // out.
        return !TextUtils.isEmpty(sid);
    }

    public boolean isVip() {
        return (boolean) SPUtils.get("vip", false);
    }

    public void login(Context ctx) {
        ask(ctx, true);
    }

    /** A payment reported as made refreshes the kept VIP state from the server (1001 carries it). */
    @Subscribe(tags = {@Tag("refresh")})
    public void onRefresh(PayRefreshEvent event) {
        if ("pay_vip_success".equals(event.action)) {
            ask(BaseApplication.getInstance(), false);
        }
    }

    private void ask(Context ctx, boolean signIn) {
        ApiClient.requestWithMap(ctx, "1001", new HashMap<>(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                JsonObject data = JsonParser.parseString(response).getAsJsonObject().getAsJsonObject("data");
                SPUtils.put("vip", data.get("vip").getAsBoolean());
                // A refresh stops here, so it never replaces uid or sid and never posts the
                // "login" event.
                if (!signIn) return;
                userId = data.get("uid").getAsString();
                sid = data.get("sid").getAsString();
                SPUtils.put("uid", userId);
                SPUtils.put("sid", sid);
                SPUtils.put("min_version", data.get("minVersion").getAsInt());
                // This is posted on the tag that onRefresh listens to; the "login" action does not
                // match there, so it triggers no further 1001.
                RxBus.get().post("refresh", new PayRefreshEvent("login"));
            }

            @Override
            public void onFailed(String msg) {
                Toaster.show("登录失败，请稍后重试");
            }
        });
    }
}
