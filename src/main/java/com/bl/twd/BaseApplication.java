/*
 * Sets up the process-wide application object: it initialises shared libraries, tracks started
 * activities, and keeps a startup readiness gate that can send the user back to SplashActivity.
 * onCreate does the basic setup and marks startup unready, while initSdks, called from elsewhere,
 * configures the remaining SDKs and the BaseConfig and sets sdkReady. The asynchronous OAID
 * callback then records the identifier, starts the conversion SDK and creates the tracker.
 * Activities query checkStartupReady or call redirectToSplashIfNeeded, which go through
 * softRestartToSplash and, if that fails, restartApp. The lifecycle callbacks keep activityStack
 * and startedActivityCount in step and start an idle timer when the count drops to zero.
 */
package com.bl.twd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bl.baseutils.util.Md5Utils;
import com.bl.baseutils.util.TimeUtils;
import com.bl.twd.action.HandlerAction;
import com.bl.twd.aiui.activity.SplashActivity;
import com.bl.twd.aiui.activity.personal.PersonalInfoStore;
import com.bl.twd.db.DBManager;
import com.bl.twd.http.client.HttpConfig;
import com.bl.twd.manager.AdManager;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.manager.PlayerManager;
import com.bl.twd.manager.ReviewRepository;
import com.bl.twd.network.bean.PersonalInfo;
import com.bl.twd.network.bean.SubtitleFont;
import com.bl.twd.network.bean.TextBean;
import com.bl.twd.support.UnicornEventHandler;
import com.bl.twd.utils.AdUtils;
import com.bl.twd.utils.CommonConfig;
import com.bl.twd.utils.GlideImageLoader;
import com.bl.twd.utils.GravityEngineHelper;
import com.bl.twd.utils.GsonUtils;
import com.bl.twd.utils.HookUtil;
import com.bl.twd.utils.LogUtils;
import com.bl.twd.utils.StringUtil;
import com.bl.twd.utils.Utils;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.cgfay.camera.utils.APP;
import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.hjq.toast.Toaster;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.mingyang.common.CommonManager;
import com.mingyang.common.bean.BaseConfig;
import com.mingyang.common.utils.EmptyUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.QuickEntry;
import com.qiyukf.unicorn.api.QuickEntryListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.snowplowanalytics.snowplow.Snowplow;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import log.util.core.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.callback.Consumer;
import rxhttp.wrapper.param.Param;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class BaseApplication extends APP implements Application.ActivityLifecycleCallbacks, HandlerAction {
    /**
     * Used as the restart reason whenever SDK setup fails or the process is restarted.
     */
    public static final String KEY_SDK_INIT = "sdk_init";
    public static final String KEY_RESTORE_STATE = "restore_state";
    /**
     * Extra read first by getRequestedTab, ahead of the "index" and "key" extras.
     */
    public static final String KEY_RECOVER_TAB = "extra_recover_tab";
    public static final String KEY_PROCESS_DEATH = "process_death";
    public static final String KEY_RECOVER_REASON = "extra_recover_reason";
    /**
     * Filled in onCreate from the application context's display metrics.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String cachedValue;
    public static Activity currentActivity;
    /**
     * Assigned in onCreate after the phoenix-process check, so getInstance returns null inside
     * that process.
     */
    private static BaseApplication instance;
    /**
     * Holds either the OAID or, when the OAID is longer than 50 characters, its MD5 digest;
     * setContentSummary can also replace it.
     */
    private static String contentSummary;
    /**
     * Null until the requestOaid callback in initBaseConfig fires.
     */
    private static String oaid;
    /**
     * Consumed once: the next onActivityStarted hands it to AdManager and clears it.
     */
    private boolean pendingResume = false;
    /**
     * Set true by StartupTimerTask once the background timeout passes, and reset to false each
     * time the timer is scheduled.
     */
    private boolean timerExpired = false;
    /**
     * 活动Activity 数量
     */
    private int startedActivityCount = 0;
    /**
     * 闲置计时器
     */
    private Timer idleTimer = new Timer();
    /**
     * android id 尝试次数
     */
    int androidIdRetryCount = 0;
    /**
     * Set true only at the end of a successful initSdks; isReady requires it together with
     * appReady.
     */
    private boolean sdkReady = false;
    private boolean appReady = false;
    /**
     * Set by markStartupUnready and cleared by markStartupReady or by updateReadyState when
     * appReady turns true.
     */
    private boolean recovering = false;
    /**
     * Each activity is added once on its first onActivityStarted and removed on destroy;
     * finishAllActivities walks this stack.
     */
    private Stack<Activity> activityStack = new Stack<>();

    public static String getContentSummary() {
        return contentSummary;
    }

    /**
     * Recomputes appReady from the instance, the BaseConfig and three non-empty strings; sdkReady
     * plays no part here. For example, an empty ua keeps appReady false and leaves recovering
     * unchanged.
     */
    private void updateReadyState() {
        appReady = instance != null
                && hasBaseConfig()
                && !StringUtil.isEmpty(AppConfig.getInstance().ua)
                && !StringUtil.isEmpty(AppConfig.getInstance().version)
                && !StringUtil.isEmpty(AppConstants.downloadDir);
        if (appReady) {
            recovering = false;
        }
    }

    /**
     * Appends a timestamped record of the current OAID to the list persisted under RECORD_KEY. It
     * is called only from the OAID callback, and only when the OAID is non-empty.
     */
    private void recordPersonalInfo() {
        List<PersonalInfo> infoList = PersonalInfoStore.getInstance().getList(PersonalInfoStore.RECORD_KEY);
        PersonalInfo info = new PersonalInfo();
        // The time in seconds since the epoch is formatted for display, while timestamp keeps the
        // raw milliseconds.
        info.time = TimeUtils.formatTime("" + System.currentTimeMillis() / 1000, "yyyy年MM月dd日  HH:mm:ss");
        info.content = oaid;
        info.timestamp = "" + System.currentTimeMillis();
        infoList.add(info);
        PersonalInfoStore.getInstance().saveList(PersonalInfoStore.RECORD_KEY, infoList);
        // 摘要缓存
        if (!StringUtil.isEmpty(oaid)) {

            // A 60-character OAID is cached as its MD5 digest; a 40-character one is cached
            // unchanged.
            if (oaid.length() > 50) {
                contentSummary = Md5Utils.md5(oaid);
            } else {
                contentSummary = oaid;
            }

        }
    }

    public static void setContentSummary(String content) {
        contentSummary = content;
    }

    private void initHttpCache() {
        // RxHttp uses the shared OkHttp client and a 512000-byte (1024 × 500) disk cache that is
        // read only when the network request fails.
        RxHttpPlugins.init(HttpConfig.getOkHttpClient()).setDebug(false, true, 2)
                .setCache(new File(CommonConfig.getCachePath()), 1024 * 500, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE)
                .setOnParamAssembly(
                        new Consumer<Param<?>>() {
                            @Override
                            public void accept(Param<?> param) {
                                // Every request built through RxHttp gets the common parameters
                                // attached under the "base" key.
                                param.add("base", HttpConfig.getBaseParams());
                            }
                        });
    }

    /**
     * Waits up to 10 seconds for an Android ID. The retry counter is never reset, so after ten
     * empty attempts this method, and any later call, carries on with an empty ID.
     */
    private void initConvertSdk() {
        AppLogger.d("initAppConvert" + Thread.currentThread().getName());
        final String androidId = Utils.getAndroidId();
        if (EmptyUtils.isEmpty(androidId) && androidIdRetryCount < 10) {//android id 获取失败，重试操作
            androidIdRetryCount++;
            postDelayed(() -> initConvertSdk(), 1000);
            return;
        }

        // The configuration work is queued through HandlerAction.post, so in the OAID callback it
        // is meant to run after the initTracker call that follows initConvertSdk. If the tracker
        // still does not exist, only an error is logged.
        post(() -> {
            try {
                CommonManager.getInstance().getBaseConfig().setAndroidid(androidId);
                // The MD5 is written only for a non-empty ID, so an empty ID leaves any earlier
                // digest in place.
                if (EmptyUtils.isNotEmpty(androidId))
                    CommonManager.getInstance().getBaseConfig().setAndroididmd5(Md5Utils.md5(androidId));
                if (Snowplow.getTracker("appTracker") != null)
                    Snowplow.getTracker("appTracker").setAppId(GsonUtils.beanToJson(CommonManager.getInstance().getBaseConfig()));
                else {
                    AppLogger.e("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
                }
                GravityEngineHelper.initDeviceId(androidId);
            } catch (Exception e) {
                // Any failure is rethrown unchecked from the posted task, so the BDConvert setup
                // below does not run.
                throw new RuntimeException(e);
            }


            BDConvertConfig convertConfig = new BDConvertConfig();
            convertConfig.〇〇ooO80(true);
            convertConfig.o0oO0o0(false);
            convertConfig.oO0(true);
            convertConfig.〇o0008(true);
            // Reads the static oaid each time the SDK asks, so a later OAID update is returned;
            // the Android ID callback instead returns the value captured above.
            convertConfig.setCustomOaidCallback(() -> {
                AppLogger.d("setCustomOaidCallback oaid = " + oaid);
                return oaid;
            });

            convertConfig.setCustomAndroidIDCallback(() -> {
                AppLogger.d("setCustomAndroidIDCallback Utils.getAndroidId() = " + androidId);
                return androidId;
            });

            BDConvert.INSTANCE.init(getInstance(), convertConfig);
        });
    }

    private void initPlayer() {
        // The player is configured with ExoPlayer as its play manager.
        PlayerManager.getInstance().init(this, getPackageName());
        //使用ExoPlayer
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoType.setRenderType(2);
    }

    public static String getClientId() {
        return GravityEngineHelper.getInstance().getCurrentClientId();
    }

    /**
     * On API 30 and above this returns the initiating package from the install source info; below
     * that it uses the older installer-name call. Any exception makes it return the exception
     * message instead of a package name.
     */
    public static String getInstallerPackage() {
        try {
            PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
            String name = BaseApplication.getInstance().getPackageName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return packageManager.getInstallSourceInfo(name).getInitiatingPackageName();
            } else {
                return packageManager.getInstallerPackageName(name);
            }
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private YSFOptions createYsfOptions() {
        // Customer-service SDK options: tapping a quick entry finishes the hosting activity, and
        // the event factory supplies a handler only for event code 5, returning null for every
        // other code.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.sdkEvents = new SDKEvents();
        options.quickEntryListener = new QuickEntryListener() {
            @Override
            public void onClick(Context context, String s, QuickEntry quickEntry) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        };
        options.sdkEvents.eventProcessFactory = new EventProcessFactory() {
            @Override
            public UnicornEventBase eventOf(int i) {
                if (i == 5)
                    return new UnicornEventHandler(BaseApplication.getInstance());
                return null;
            }
        };
        return options;
    }

    private void setupAutoSize() {
        // Before each AutoSize adaptation, chooses a design size from the activity's screen and
        // window class. A large screen in a large window uses 1768×867 with dp and sp scaling off;
        // a large screen in a smaller window uses 867×414 with them off; any other screen uses
        // 414×867 with dp and sp on.
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, @Nullable Activity activity) {
                // With no activity, the previous configuration is left as is.
                if (activity == null) return;
                int[] sizes = {activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels};
                AppLogger.d("windowSize[0] = " + sizes[0] + " ;windowSize[0] = " + sizes[1]);
                AppLogger.d("ScreenUtils.isLargeScreen(activity) = " + ScreenUtils.isLargeScreen(activity));
                if (ScreenUtils.isLargeScreen(activity)) {
                    AppLogger.d("ScreenUtils.isLargeWindow(activity) = " + ScreenUtils.isLargeWindow(activity));
                    if (ScreenUtils.isLargeWindow(activity)) {
                        AppLogger.d("setDesignSize 1768 867");
                        AutoSizeConfig.getInstance().setCustomFragment(false).setLog(false).getUnitsManager().setSupportSP(false).setSupportDP(false).setDesignSize(1768, 867);

                    } else {
                        AppLogger.d("setDesignSize 867 414");
                        AutoSizeConfig.getInstance().setCustomFragment(false).setLog(false).getUnitsManager().setSupportSP(false).setSupportDP(false)
                                .setDesignWidth(sizes[0]).setDesignHeight(sizes[1]).setDesignSize(867, 414);
                    }
                } else {
                    AppLogger.d("setDesignSize 414 867");
                    AutoSizeConfig.getInstance().setCustomFragment(false).setLog(false).getUnitsManager().setSupportSP(true).setSupportDP(true)
                            .setDesignWidth(sizes[0]).setDesignHeight(sizes[1]).setDesignSize(414, 867);

                }
            }

            @Override
            public void onAdaptAfter(Object target, @Nullable Activity activity) {
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Picks the tab in precedence order: the recover extra, then "index", then "key", else 0. An
     * intent carrying index=2 and key=3 yields 2.
     */
    private int getRequestedTab(@Nullable Intent intent) {
        if (intent == null) {
            return 0;
        }
        if (intent.hasExtra(KEY_RECOVER_TAB)) {
            return intent.getIntExtra(KEY_RECOVER_TAB, 0);
        }
        if (intent.hasExtra("index")) {
            return intent.getIntExtra("index", 0);
        }
        if (intent.hasExtra("key")) {
            return intent.getIntExtra("key", 0);
        }
        return 0;
    }

    public static String getCachedSummary() {
        return contentSummary;
    }

    /**
     * The activity start is handed to the system before the process kills itself, so the new
     * launch goes ahead in a fresh process.
     */
    private void restartProcess(Intent restoreIntent) {
        startActivity(restoreIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getOaid() {
        return oaid;
    }

    public boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    public boolean isRecovering() {
        return recovering;
    }

    /**
     * Passes no activity, so the splash screen is launched from the application context.
     */
    public void restartToSplash(String reason, int targetTab, boolean replace) {
        softRestartToSplash(reason, targetTab, replace, null);
    }

    public void initSdks() {
        // Marks the app unready first, so any readiness check made while setup is running reports
        // not ready.
        markStartupUnready("init_sdk_start");

        HookUtil.initProvider(this);

        //初始化自动适配
        AutoSize.checkAndInit(this);

        //刷新页面配置
        Utils.setRefreshHeaderAndFooter();

        Utils.UMInit(this);

        Unicorn.config(this, "YOUR_QIYU_APP_KEY", createYsfOptions(), new GlideImageLoader(this));//七鱼sdk配置
        //本地储存
        Hawk.init(this)
                .setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
                .setStorage(HawkBuilder.newSharedPrefStorage(this))
                .setLogLevel(LogLevel.NONE)
                .build();

        // Runs outside the try block, so exceptions from these two calls propagate to the caller
        // of initSdks.
        initBaseConfig();
        initHttpCache();
        try {

            //基础配置id 可以为空添加判断
            if (CommonManager.getInstance().getBaseConfig() == null) {
                restartToSplash(KEY_SDK_INIT, 0, true);
                return;
            }

            GravityEngineHelper.initGravityEngineSDK(this, false);
            sdkReady = true;
            updateReadyState();
        } catch (Exception e) {
            // Any setup failure is logged and handled the same way as a missing BaseConfig.
            LogUtils.saveLogFile("startup initSDK failed, fallback to splash: " + e.getMessage());
            restartToSplash(KEY_SDK_INIT, 0, true);
        }
    }

    /**
     * Returns "-1" when reading fails for any reason, for example when the BaseConfig is null.
     */
    public String getOaidSafe() {
        try {
            return CommonManager.getInstance().getBaseConfig().getOaid();

        } catch (Exception e) {
            AppLogger.d(e.getMessage());
            return "-1";
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            // The hook runs before super.attachBaseContext; if it fails, the error is only printed
            // and attaching continues.
            HookUtil.attachContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.attachBaseContext(base);

    }

    /**
     * Unregisters the callbacks first, so finishing activities no longer changes the stack or the
     * counter. The process restart is posted to the main looper so the finish calls are issued
     * before the process is killed.
     */
    public void restartApp() {
        try {
            unregisterActivityLifecycleCallbacks(this);
            finishAllActivities();

            Intent restoreIntent = SplashActivity.newIntent(this, 0, KEY_SDK_INIT, true);
            new Handler(Looper.getMainLooper()).post(() -> restartProcess(restoreIntent));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes appReady before evaluating. The returned restart flag is simply the negation of
     * ready, and every call is written to the log file.
     */
    public StartupState checkStartupReady(@Nullable Intent intent, String reason) {
        updateReadyState();
        boolean ready = isReady();
        LogUtils.saveLogFile("ensureStartupReady reason=" + reason + ", ready=" + ready
                + ", sdkReady=" + sdkReady
                + ", appReady=" + appReady
                + ", hasBaseConfig=" + hasBaseConfig()
                + ", isRecovering=" + recovering
                + ", requestedTab=" + getRequestedTab(intent));
        return new StartupState(ready, !ready, reason);
    }

    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    /**
     * Readiness is not checked here; any activity that is not null, not finishing and not the
     * splash screen is sent to the splash screen on the requested tab.
     */
    public void redirectToSplashIfNeeded(@Nullable Activity activity, @Nullable Intent intent, String reason) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SplashActivity) {
            LogUtils.saveLogFile("skip redirectToSplashIfNeeded because current activity is SplashActivity, reason=" + reason);
            return;
        }
        softRestartToSplash(reason, getRequestedTab(intent), false, activity);
    }


    // 提供一个方法来结束栈中所有Activity
    public void finishAllActivities() {
        if (activityStack != null && activityStack.size() > 0) {


            for (Activity activity : activityStack) {
                // finishAffinity also finishes the activities below this one in the same task; the
                // stack is cleared only after the loop.
                activity.finishAffinity();
                activity.finish();

            }


        }
        activityStack.clear();
    }

    public boolean isSdkReady() {
        return sdkReady;
    }

    /**
     * Clears both readiness flags, so isReady stays false until initSdks and updateReadyState
     * succeed again.
     */
    public void markStartupUnready(String source) {
        sdkReady = false;
        appReady = false;
        recovering = true;
        LogUtils.saveLogFile("startup mark unready, source=" + source);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // 同一个 Activity 多次 onStart 时只记录一次，否则销毁后仍残留在栈中
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
        startedActivityCount++;
        // A cancelled Timer cannot be scheduled again, so it is discarded here and a new one is
        // created in onActivityStopped.
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (pendingResume) {
            AdManager.getInstance().handlePendingResume();
            pendingResume = false;
        }



    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivityCount--;
        // A count of zero means no activity is started, so the idle countdown begins using
        // AdManager's background timeout.
        if (startedActivityCount == 0) {
            if (idleTimer == null) {
                idleTimer = new Timer();
            }
            idleTimer.schedule(new StartupTimerTask(), AdManager.getInstance().getBackgroundTimeout());
            timerExpired = false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inside the phoenix restart process, all setup is skipped.
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return;
        }

        instance = this;
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        DBManager.init(this);
        //-----吐司------
        Toaster.init(this); //初始化
        Toaster.setDebugMode(false);
        //------log------
        AppLogger.init(false, "KLog");
        //-----友盟----
        AppConstants.downloadDir = Utils.getAppChannel();
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", Utils.getAppChannel());

        registerActivityLifecycleCallbacks(this);
        setupAutoSize();
        // Called after the callbacks are registered; full SDK setup is left to initSdks.
        markStartupUnready("app_on_create");


        List<SubtitleFont> fonts = new ArrayList<>();
        // Each text entry becomes a subtitle font, with its title used for both name fields.
        for (TextBean textBean : ReviewRepository.getInstance().getTextList()) {
            fonts.add(new SubtitleFont(textBean.ttfId, textBean.title, textBean.title));
        }
        initSubtitleFonts(this, fonts);

        initPlayer();

    }

    /**
     * Rebuilds the BaseConfig from AppConfig and the login state, hands it to CommonManager, and
     * requests the OAID asynchronously. appReady is cleared first and recomputed at the end.
     */
    public void initBaseConfig() {
        appReady = false;
        AppConfig.getInstance().init();
        BaseConfig basicsParam = new BaseConfig();
        basicsParam.setSha1("YOUR_APP_SHA1");
        basicsParam.setDf(AppConstants.downloadDir);
        // Called only for its side effect, before the static userId and sid are read.
        LoginManager.getInstance();
        basicsParam.setUserid(LoginManager.userId);
        basicsParam.setSid(LoginManager.sid);
        basicsParam.setDeviceid(AppConfig.getInstance().deviceId);
        basicsParam.setOsid(AppConfig.getInstance().osId);
        basicsParam.setLg(AppConfig.getInstance().language);
        basicsParam.setVersion(AppConfig.getInstance().version);
        basicsParam.setUa(AppConfig.getInstance().ua);
        basicsParam.setAp("wifi");
        basicsParam.setAppid("YOUR_APP_CODE");
        basicsParam.setUag(AppConfig.getInstance().uag);
        basicsParam.setImei("");
        basicsParam.setIp("");
        basicsParam.setIdfa("");
        basicsParam.setDebug(false);

        try {
            // The track ID is computed once and reused on later calls; if computing it fails, the
            // error is logged and the track ID is left unset.
            if (StringUtil.isEmpty(AppConstants.sessionToken))
                AppConstants.sessionToken = AdUtils.getTrackId(BaseApplication.getInstance(), "com.migetek.mjyu");
            basicsParam.setTrackId(AppConstants.sessionToken);
        } catch (Exception e) {
            AppLogger.d(e.getMessage());
        }


        basicsParam.setAdUrl(AdManager.getInstance().getAdUrl());
        CommonManager.getInstance().init("YOUR_APP_CODE", basicsParam);
        CommonManager.getInstance().requestOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String OAID) {

                // Runs whenever the OAID arrives. It also drives initConvertSdk and creates the
                // tracker that initConvertSdk's posted work uses.
                oaid = OAID;
                AppConstants.userName = oaid;
                AppLogger.d("oaid:: " + OAID);


                if (!EmptyUtils.isEmpty(OAID))
                    recordPersonalInfo();

                initConvertSdk();
                CommonManager.getInstance().initTracker("appTracker", false);

            }
        });
        // Set on the same basicsParam object that was passed to CommonManager.init above.
        basicsParam.setAndroidid(Utils.getAndroidId());
        basicsParam.setAndroididmd5(Md5Utils.md5(Utils.getAndroidId()));
        updateReadyState();
    }

    /**
     * Does not set sdkReady, so isReady still depends on a successful initSdks.
     */
    public void markStartupReady(String source) {
        recovering = false;
        updateReadyState();
        LogUtils.saveLogFile("startup mark ready, source=" + source
                + ", sdkReady=" + sdkReady
                + ", appReady=" + appReady
                + ", hasBaseConfig=" + hasBaseConfig());
    }

    /**
     * Marks the app unready and opens the splash screen, from the given activity (which is then
     * finished) or from the application context. If this throws, it falls back to a full process
     * restart.
     */
    public void softRestartToSplash(String reason, int targetTab, boolean replace, @Nullable Activity activity) {
        try {
            markStartupUnready("soft_restart_" + reason);
            Intent restoreIntent = SplashActivity.newIntent(this, targetTab, reason, replace);
            if (activity != null) {
                activity.startActivity(restoreIntent);
                activity.finish();
            } else {
                startActivity(restoreIntent);
            }
            LogUtils.saveLogFile("softRestartToSplash reason=" + reason + ", tabIndex=" + targetTab + ", clearTask=" + replace);
        } catch (Exception e) {
            LogUtils.saveLogFile("softRestartToSplash failed, fallback restartApp reason=" + reason + ", error=" + e.getMessage());
            restartApp();
        }
    }


    /**
     * All four conditions must hold; sdkReady is set only by initSdks.
     */
    public boolean isReady() {
        return instance != null && sdkReady && appReady && hasBaseConfig();
    }

    /**
     * Any exception while reading the configuration counts as having no BaseConfig.
     */
    public boolean hasBaseConfig() {
        try {
            return CommonManager.getInstance().getBaseConfig() != null;
        } catch (Exception ignore) {
            return false;
        }
    }


    public void initSubtitleFonts(Context context, List<SubtitleFont> fonts) {
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * Result of checkStartupReady, in which restart is always the opposite of ready; the private
     * constructor means only this class creates it.
     */
    public static final class StartupState {
        public final boolean ready;
        public final boolean restart;
        public final String reason;

        private StartupState(boolean ready, boolean restart, String reason) {
            this.ready = ready;
            this.restart = restart;
            this.reason = reason;
        }
    }

    /**
     * Runs on the Timer's own thread and only sets the expiry flag.
     */
    class StartupTimerTask extends TimerTask {
        @Override
        public void run() {
            timerExpired = true;
        }
    }
}
