/*
 * Static helpers that mostly reach the app through BaseApplication.getInstance(), so they need the
 * application to be created first. metaData supplies the channel that is passed to analytics init.
 * showPayTip builds its message and hands it to showTip. The directory helpers create folders
 * under the app's cache and external files areas. Navigation helpers either delegate to
 * LoginManager or start an activity from whatever context is given.
 */
package com.bl.twd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.bl.twd.BaseApplication;
import com.bl.twd.aiui.activity.mine.VipCenterActivityOld;
import com.bl.twd.chat.listener.ItemSelectListener;
import com.bl.twd.manager.LoginManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.text.DecimalFormat;

public class Utils {

    /** A manifest meta-data value of this app as text; "" when absent. */
    static String metaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give "". Non-string values, such
            // as integers, come back as their text.
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app has no pull-to-refresh library; nothing to configure. */
    public static void setRefreshHeaderAndFooter() {
    }

    public static void UMInit(Application app) {
        // The channel given here comes from the CHANNEL meta-data, or is "" when the manifest has
        // none.
        UMConfigure.init(app, "YOUR_UMENG_APP_KEY", getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static String getAppChannel() {
        return metaData(BaseApplication.getInstance(), "CHANNEL");
    }

    public static void createCacheDirectory() {
        // mkdirs also creates missing parent folders, and it quietly returns false when the folder
        // already exists.
        new File(CommonConfig.getCachePath()).mkdirs();
    }

    public static void createDirectory() {
        new File(BaseApplication.getInstance().getExternalFilesDir(null), "share").mkdirs();
    }

    public static void goLogin(Activity activity) {
        LoginManager.getInstance().login(activity);
    }

    public static void goVipCenter(Context context, int from) {
        Intent intent = new Intent(context, VipCenterActivityOld.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** pos answers onItemsClick(1), neg onItemsClick(0). */
    public static void showTip(Context context, String text, String neg, String pos, ItemSelectListener listener) {
        // Both buttons dismiss the dialog and then call the listener. A null listener only throws
        // when a button is tapped.
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setNegativeButton(neg, (dialog, which) -> listener.onItemsClick(0))
                .setPositiveButton(pos, (dialog, which) -> listener.onItemsClick(1))
                .show();
    }

    /** Notice before paying: payType 1 = WeChat, 2 = Alipay. */
    public static void showPayTip(Activity activity, int payType, ItemSelectListener listener) {
        // Any payType other than 1 picks the second channel name, so 2 and unexpected values alike
        // show it.
        String channel = payType == 1 ? "微信" : "支付宝";
        showTip(activity, "即将跳转到" + channel + "完成支付，支付完成后请返回本应用查看会员状态。", "取消", "去支付", listener);
    }

    public static String getUserStatementUrl() {
        return "https://www.example.com/twd/user-agreement.html";
    }

    public static String getPrivacyUrl() {
        return "https://www.example.com/twd/privacy-policy.html";
    }

    /** e.g. setFormat("#.##", "24.0") -> "24", "19.90" -> "19.9". */
    public static String setFormat(String pattern, String value) {
        // Non-numeric text throws NumberFormatException, and null throws NullPointerException. A
        // "0.00" pattern pads the value, so setFormat("0.00", "5") gives "5.00".
        return new DecimalFormat(pattern).format(Double.parseDouble(value));
    }

    public static int dip2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28.
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
