// Stand-in for the Xiaomi game SDK (billing + sign-in): init succeeds, payments answer cancelled (-4005).
package com.xiaomi.gamecenter.appjoint;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

public class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private MiAppInfo appInfo;
    private MiAccountInfo account;
    private boolean toastDisplay = true;
    private boolean alertDialogDisplay = true;
    private OnAlertListener alertListener;

    public static void setApplication(Application app) {
        application = app;
    }

    /** Signs the device's account in and answers -2001 (init success). */
    public static void Init(Activity activity, MiAppInfo info, OnInitProcessListener listener) {
        INSTANCE.appInfo = info;
        INSTANCE.account = new MiAccountInfo();
        MAIN.post(() -> listener.finishInitProcess(-2001, "init success"));
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void setToastDisplay(boolean display) {
        toastDisplay = display;
    }

    public void setAlertDialogDisplay(boolean display) {
        alertDialogDisplay = display;
    }

    public void setOnAlertListener(OnAlertListener listener) {
        alertListener = listener;
    }

    /** The signed-in account; null before Init. */
    public MiAccountInfo getLoginInfo() {
        return account;
    }

    /** Answers the listener on the main thread: -4005 (cancelled). */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener, String payChannel, String extra) {
        // This opens no payment screen and ignores the buy info, channel and extra, unlike the
        // Xiaomi SDK, which starts a purchase; the listener gets -4005 every time.
        MAIN.post(() -> listener.finishPayProcess(-4005, "cancelled"));
    }
}
