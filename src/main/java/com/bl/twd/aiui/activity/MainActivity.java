/*
 * Hosts the app's main screen: a four-page pager (home, material, works, mine) driven by a custom
 * bottom tab bar, plus the start-up work that runs once the application has passed its readiness
 * check. initView either redirects to the splash screen or builds the pages, registers for RxBus
 * "refresh" events, resets per-day counters, sends activation and retention reports and fetches
 * object-storage credentials when none are stored. Tab requests that arrive from intents or events
 * pass through mapTabIndex, and selectPage then keeps selectedIndex, the tab styles and the pager
 * position in step. Each onResume re-checks the app version and can end the process.
 */
package com.bl.twd.aiui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bl.baseutils.util.TimeUtils;
import com.bl.baseutils.util.ToastUtil;
import com.bl.baseutils.widget.NoSlideViewPager;
import com.bl.twd.AppConstants;
import com.bl.twd.BaseApplication;
import com.bl.twd.R;
import com.bl.twd.aiui.adapter.PagerAdapter;
import com.bl.twd.aiui.aicomic.fragment.AiComicFragment;
import com.bl.twd.aiui.aicomic.fragment.AiComicMaterialFragment;
import com.bl.twd.aiui.aicomic.fragment.AiComicWorksFragment;
import com.bl.twd.aiui.dialog.InvalidVersionDialog;
import com.bl.twd.aiui.dialog.listener.DialogListener;
import com.bl.twd.aiui.fragment.MineFragment;
import com.bl.twd.chat.NetworkClient;
import com.bl.twd.chat.callback.ResponseCallback2;
import com.bl.twd.network.bean.OssResultBean;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.startup.AppInitializer;
import com.bl.twd.service.CloudService;
import com.bl.twd.oss.OssConfigManager;
import com.bl.twd.manager.ActivationManager;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.manager.PayEventDispatcher;
import com.bl.twd.manager.VersionChecker;
import com.bl.twd.utils.CommonConfig;
import com.bl.twd.utils.CommonSetting;
import com.bl.twd.utils.FileUtil;
import com.bl.twd.utils.LogUtils;
import com.bl.twd.utils.PermissionUtils;
import com.bl.twd.utils.SPUtils;
import com.bl.twd.utils.StringUtil;
import com.bl.twd.utils.Utils;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnAlertListener;
import com.xiaomi.gamecenter.appjoint.OnInitProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiAppInfo;
import log.util.core.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnAlertListener so that alerts from the MiCommplatform SDK are passed to onAlert,
 * which only logs them.
 */
public class MainActivity extends BaseActivity implements OnAlertListener {

    @BindView(R.id.viewpager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.m_create_fab)
    TextView mCreateFab;
    @BindView(R.id.m_home_iv)
    ImageView mHomeIv;
    @BindView(R.id.m_home_tv)
    TextView mHomeTv;
    @BindView(R.id.m_home_ll)
    LinearLayout mHomeLl;
    @BindView(R.id.m_work_iv)
    ImageView mWorkIv;
    @BindView(R.id.m_work_tv)
    TextView mWorkTv;
    @BindView(R.id.works_ll)
    LinearLayout mWorksLl;
    @BindView(R.id.m_material_iv)
    ImageView mMaterialIv;
    @BindView(R.id.m_material_tv)
    TextView mMaterialTv;
    @BindView(R.id.m_material_ll)
    LinearLayout mMaterialLl;
    @BindView(R.id.m_mine_iv)
    ImageView mMineIv;
    @BindView(R.id.m_mine_tv)
    TextView mMineTv;
    @BindView(R.id.m_mine_ll)
    LinearLayout mMineLl;

    /**
     * Pager positions follow the order in which initView adds the fragments: home 0, material 1,
     * works 2. The mine page at position 3 has no constant and is written as the literal 3
     * throughout.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_WORKS = 2;
    private static final int TAB_MATERIAL = 1;
    public static final int TAB_MATERIAL_CODE = 1;
    private static final String INDEX_KEY = "index";
    public static final int TAB_WORKS_CODE = 2;
    /**
     * With four pages and a limit of 3, every page is within reach of any other, so fragments stay
     * attached once created and switching tabs does not rebuild them.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;
    public static final long BACK_PRESS_INTERVAL_MS = 2000L;
    public static final int DEFAULT_TAB = TAB_HOME;

    /**
     * Stays null when initView redirects to the splash screen, so onDestroy uses it to tell
     * whether RxBus registration happened.
     */
    PagerAdapter pagerAdapter;

    String pendingTag;
    CloudService pendingService;

    VersionChecker versionChecker;


    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds a pager position that has already been mapped, not a raw code from an intent.
     */
    int selectedIndex = 0;

    private long lastBackPressTime = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * Created on the thread that builds the activity; onDestroy clears all of its pending
     * callbacks.
     */
    Handler handler = new Handler();

    /**
     * The checks run in this order: an existing config folder, the stored "active" flag, then
     * application readiness. Any one of them ends the call without activating. An exception from
     * activate is logged and swallowed, so initView still finishes.
     */
    private void requestActiveIfNeeded() {
        if (FileUtil.isExistFolder(CommonConfig.getConfPath())) {
            return;
        }
        if ((boolean) SPUtils.get("active", false)) {
            LogUtils.saveLogFile("skip requestActive because already active");
            return;
        }
        if (!BaseApplication.getInstance().isReady()) {
            LogUtils.saveLogFile("skip requestActive because startup not ready");
            return;
        }
        try {
            ActivationManager.getInstance().activate(MainActivity.this);
            LogUtils.saveLogFile("requestActive success");
        } catch (Exception e) {
            LogUtils.saveLogFile("requestActive skipped due to exception: " + e.getMessage());
        }

    }

    /**
     * Sends an empty parameter map. Credentials reach OssConfigManager only on a successful,
     * complete reply. On failure nothing is stored, so the next initView that finds no config asks
     * again.
     */
    private void fetchOssConfig() {
        HashMap<String, Object> params = new HashMap<>();
        NetworkClient.getInstance().sendRequest(params, new ResponseCallback2() {
            @Override
            public void onSuccess(String response) {
                // 响应中包含访问密钥，不写入日志
                AppLogger.logDebug("onSuccess: oss config received");
                // Gson returns null for an empty response body; a reply may also carry no data.
                OssResultBean ossResultBean = new Gson().fromJson(response, OssResultBean.class);
                if (ossResultBean == null || ossResultBean.getData() == null) {
                    return;
                }
                // If any of the five fields is empty, the whole reply is dropped, so the manager
                // never holds a partial set.
                if (StringUtil.isEmpty(ossResultBean.getData().getAccessKeyId())
                        || StringUtil.isEmpty(ossResultBean.getData().getAccessKeySecret())
                        || StringUtil.isEmpty(ossResultBean.getData().getEndPoint())
                        || StringUtil.isEmpty(ossResultBean.getData().getBucketName())
                        || StringUtil.isEmpty(ossResultBean.getData().getRootDir())
                ) {
                    return;
                }
                OssConfigManager.getInstance().setConfig(
                        ossResultBean.getData().getAccessKeyId(),
                        ossResultBean.getData().getAccessKeySecret(),
                        ossResultBean.getData().getEndPoint(),
                        ossResultBean.getData().getBucketName(),
                        ossResultBean.getData().getRootDir()
                );
            }

            @Override
            public void onFailed() {
                AppLogger.logDebug("onFailed: ");
            }
        });
    }

    /**
     * Runs the reset only when today's formatted date differs from the stored one, for example on
     * the first launch after midnight. Four counters go back to empty or 0 and today's date is
     * stored, so later launches that day skip the reset. The activation and retention steps after
     * it run on every call.
     */
    private void initDailyState() {
        // The timestamp is passed to formatTime as text in seconds, not milliseconds.
        long currentTime = System.currentTimeMillis() / 1000;
        String currentDate = TimeUtils.formatTime(currentTime + "", "yyyy-MM-dd");
        // 如果当前时间和将之前保存的时间不同，说明是第二天，那么更新时间
        if (!currentDate.equals(CommonSetting.instance().getIsTodayFirst())) {
            SPUtils.put("vip_coupon", "");
            SPUtils.put("RemoveWatermark", 0);
            SPUtils.put("RemoveCopyExtraction", 0);
            SPUtils.put("TOOLS_RESTRICT", 0);
            CommonSetting.instance().setIsTodayFirst(currentDate);
        }

        requestActiveIfNeeded();
        requestRetainReport(currentDate);
    }

    /**
     * Each of the four tabs gets the selected background, the blue text and the selected icon only
     * when its position equals index. For example, index 2 highlights works and leaves home,
     * material and mine in the grey style.
     */
    private void updateTabStyles(int index) {

        int selectedTextColor = Color.parseColor("#0F5FE8");
        int normalTextColor = Color.parseColor("#7F8BA3");

        mHomeLl.setBackgroundResource(index == TAB_HOME
                ? R.drawable.bg_mjfish_bottom_nav_item_selected : 0);
        mHomeTv.setTextColor(index == TAB_HOME
                ? selectedTextColor : normalTextColor);
        mHomeIv.setImageResource(index
                == TAB_HOME ? R.drawable.ic_main_tab_home_selected
                : R.drawable.ic_main_tab_home_unselected);

        mMaterialLl.setBackgroundResource(index == TAB_MATERIAL
                ? R.drawable.bg_mjfish_bottom_nav_item_selected : 0);
        mMaterialTv.setTextColor(index == TAB_MATERIAL
                ? selectedTextColor : normalTextColor);
        mMaterialIv.setImageResource(index
                == TAB_MATERIAL ? R.drawable.ic_main_tab_material_selected
                : R.drawable.ic_main_tab_material_unselected);

        mWorksLl.setBackgroundResource(index == TAB_WORKS
                ? R.drawable.bg_mjfish_bottom_nav_item_selected : 0);
        mWorkTv.setTextColor(index == TAB_WORKS
                ? selectedTextColor : normalTextColor);
        mWorkIv.setImageResource(index
                == TAB_WORKS ? R.drawable.ic_main_tab_work_selected
                : R.drawable.ic_main_tab_work_unselected);

        mMineLl.setBackgroundResource(index == 3
                ? R.drawable.bg_mjfish_bottom_nav_item_selected : 0);
        mMineTv.setTextColor(index == 3
                ? selectedTextColor : normalTextColor);
        mMineIv.setImageResource(index
                == 3 ? R.drawable.ic_main_tab_mine_selected
                : R.drawable.ic_main_tab_mine_unselected);
        // The create button is hidden only on the mine page and shown on the other three.
        mCreateFab.setVisibility(index == 3 ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initView() {
        setTitle("发现");
        Intent intent = getIntent();
        // The tab is read before the readiness checks so that either redirect can carry the
        // requested tab on to the splash screen.
        selectedIndex = getTabIndexFromIntent(intent);
        LogUtils.saveLogFile("initView requestedIndex=" + selectedIndex
                + ", recoverReason=" + intent.getStringExtra(BaseApplication.KEY_RECOVER_REASON));

        BaseApplication application = BaseApplication.getInstance();
        // Without an application instance, nothing below can run. The activity hands the requested
        // tab to the splash screen and finishes itself.
        if (application == null) {
            LogUtils.saveLogFile("MainActivity redirect because BaseApplication is null"
                    + ", tab=" + selectedIndex);
            startActivity(SplashActivity.newIntent(
                    this,
                    selectedIndex,
                    BaseApplication.KEY_PROCESS_DEATH,
                    false
            ));
            finish();
            return;
        }

        BaseApplication.StartupState startupState = application.checkStartupReady(
                intent,
                BaseApplication.KEY_PROCESS_DEATH
        );
        // On restart, this returns before RxBus registration and pager setup, which leaves
        // fragments empty and pagerAdapter null.
        if (startupState.restart) {
            LogUtils.saveLogFile("MainActivity redirect to splash"
                    + ", reason=" + startupState.reason
                    + ", tab=" + selectedIndex);
            application.redirectToSplashIfNeeded(this, intent, BaseApplication.KEY_PROCESS_DEATH);
            return;
        }

        RxBus.get().register(this);
        initMiSdk();
        fragments.add(new AiComicFragment());
        fragments.add(new AiComicMaterialFragment());
        fragments.add(new AiComicWorksFragment());
        fragments.add(new MineFragment());
        Unicorn.initSdk();

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // The styles are set by hand here because the page-change listener is added afterwards and
        // so never sees this first selection.
        mViewPager.setCurrentItem(selectedIndex);
        updateTabStyles(selectedIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initStorage();
        initDailyState();
        // Skipped once a complete config is stored, so later launches do not fetch it again.
        if (!OssConfigManager.getInstance().isConfigured()) {
            fetchOssConfig();
        }
    }

    /**
     * The "index" extra written by start takes priority and "key" is the fallback. With neither
     * extra, or with a null intent, the result is DEFAULT_TAB, which maps to home.
     */
    private int getTabIndexFromIntent(Intent intent) {
        if (intent == null) {
            return DEFAULT_TAB;
        }
        if (intent.hasExtra(INDEX_KEY)) {
            return mapTabIndex(intent.getIntExtra(INDEX_KEY, DEFAULT_TAB));
        }
        return mapTabIndex(intent.getIntExtra("key", DEFAULT_TAB));
    }

    /**
     * Turns external codes into pager positions: 4 or 2 become 3 (mine), 3 or 1 become 2 (works),
     * and every other value, including 0 and negatives, becomes home. For example, start(context,
     * 2) opens the mine page. Click handlers skip this mapping and pass positions directly.
     */
    private int mapTabIndex(int index) {
        if (index == 4 || index == 2) {
            return 3;
        }
        if (index == 3 || index == 1) {
            return TAB_WORKS;
        }
        return TAB_HOME;
    }


    /**
     * Passing false switches pages without animation. The explicit style update matters when index
     * is already the current page, since ViewPager then does not call onPageSelected.
     */
    private void selectPage(int index) {
        LogUtils.saveLogFile("selectPage:: " + index);
        selectedIndex = index;
        updateTabStyles(index);
        mViewPager.setCurrentItem(index, false);
    }

    @Override
    public void onAlert(int alertType, @Nullable String message, @Nullable String extra) {
        // Appends extra after a "|" only when it is non-empty.
        AppLogger.logInfo("返回代码:" + alertType + "\n返回信息:" + message + (TextUtils.isEmpty(extra) ? "" : "|" + extra));
    }

    /**
     * Does nothing unless AppConstants.downloadDir equals the channel string checked here. Only
     * init state -2001 is logged as success; any other state is logged as a failure along with
     * msg. The SDK's own toasts and alert dialogs are turned off, so its alerts surface only
     * through onAlert.
     */
    private void initMiSdk() {
        if (!"xiaomi2".equals(AppConstants.downloadDir)) {
            return;
        }
        MiCommplatform.setApplication(BaseApplication.getInstance());
        // 初始化SDK
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");

        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            //初始化完成回调
            @Override
            public void finishInitProcess(int state, @Nullable String msg) {
                if (state == -2001) {
                    AppLogger.logInfo("初始化成功");
                } else {
                    AppLogger.logInfo("初始化失败(请检查是否已配计费):" + msg);
                }
            }
        });
        MiCommplatform.getInstance().setToastDisplay(false);
        MiCommplatform.getInstance().setAlertDialogDisplay(false);

        MiCommplatform.getInstance().setOnAlertListener(this);

    }

    /**
     * 退出到主界面
     */
    public static void start(Context context, int index) {
        // Stores the raw index, which getTabIndexFromIntent maps on arrival rather than treating
        // it as a pager position.
        Intent rt = new Intent(context, MainActivity.class);
        rt.putExtra(INDEX_KEY, index);
        // A context that is not an Activity has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity)) {
            rt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(rt);
    }

    public static void startAtHome(Context context) {
        // Passes 0, which mapTabIndex leaves as the home page.
        start(context, TAB_HOME);
    }

    /**
     * The cache directory is always created, but the other directories only once
     * MANAGE_EXTERNAL_STORAGE is granted. An "init_sdcard" event runs this again, which creates
     * them after the grant. The result of LoginManager.getInstance() is discarded here.
     */
    private void initStorage() {
        Utils.createCacheDirectory();
        if (PermissionUtils.checkPermission(MainActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            Utils.createDirectory();
        }
        LoginManager.getInstance();
        AppInitializer.init();
        PayEventDispatcher.getInstance(MainActivity.this).dispatch("", null);
    }

    /**
     * A press recorded more than 2000 ms after the previous one only shows the hint and restarts
     * the window. For example, presses at T and T+1500 finish the activity, while presses at T and
     * T+2500 show the hint twice. The activity is finished directly, without calling super.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (lastBackPressTime == 0 || now - lastBackPressTime > BACK_PRESS_INTERVAL_MS) {
            lastBackPressTime = now;
            ToastUtil.show(this, "再按一次退出程序");
            return;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an instance that passed the startup checks set up the pager and registered.
        if (pagerAdapter != null) {
            RxBus.get().unregister(this);
        }
        // Runs whether or not startup completed, since the handler exists for every instance.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Recomputes the tab from the new intent with the same mapping as initView, then switches
        // without animation.
        selectedIndex = getTabIndexFromIntent(intent);
        selectPage(selectedIndex);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟页面统计结束
        MobclickAgent.onPause(this);
    }


    /**
     * Receives only events tagged "refresh", delivered on the main thread; any action other than
     * the three handled here is ignored.
     */
    @Subscribe(tags = {@com.hwangjr.rxbus.annotation.Tag("refresh")}, thread = com.hwangjr.rxbus.thread.EventThread.MAIN_THREAD)
    public void onRefresh(PayRefreshEvent event) {
        String action = event.action;

        if (action.equals("init_sdcard")) {
            initStorage();
        } else if (action.equals("login")) {
            if (LoginManager.getInstance().isLoggedIn()) {
                // Fills the channel before reporting the login, as requestRetainReport also does
                // before its report.
                if (StringUtil.isEmpty(AppConstants.downloadDir)) {
                    AppConstants.downloadDir = Utils.getAppChannel();
                }
                ActivationManager.getInstance().reportLogin(this);
            }
        } else if (action.equals("HOME_INDEX")) {
            // tabIndex is treated as an external code, like an intent extra, not as a pager
            // position.
            selectPage(mapTabIndex(event.tabIndex));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟页面统计开始
        MobclickAgent.onResume(MainActivity.this);
        // A fresh checker is built on every resume, so the check repeats each time the screen
        // returns to the foreground.
        versionChecker = new VersionChecker(MainActivity.this);
        if (!versionChecker.isVersionValid()) {
            final DialogListener listener = new DialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming ends the whole process; cancelling leaves the app running with
                    // the dialog dismissed.
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                }
            };
            // 显示对话框
            InvalidVersionDialog.show(this, listener, getString(R.string.invalid_version));
        }
        // Runs whether or not the version was valid.
        versionChecker.setMode(1);
    }

    @OnClick({R.id.m_home_ll, R.id.m_material_ll, R.id.works_ll, R.id.m_mine_ll, R.id.m_create_fab})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The create button is handled first because it is not a tab and must not change the
        // selection.
        if (id == R.id.m_create_fab) {
             onCreateFabClicked();
             return;
        }

        if (id == R.id.m_home_ll) {
            selectPage(TAB_HOME);
            return;
        }

        if (id == R.id.m_material_ll) {
            selectPage(TAB_MATERIAL);
            return;
        }

        if (id == R.id.works_ll) {
            selectPage(TAB_WORKS);
            return;
        }

        if (id == R.id.m_mine_ll) {
            selectPage(3);
        }
    }

    private void onCreateFabClicked() {
        // Empty when initView redirected before building the pages, in which case a click does
        // nothing.
        if (fragments.isEmpty()) {
            return;
        }
        // The home fragment creates a comic without the tab changing; only a fragment of another
        // type makes this fall back to selecting the home page.
        Fragment fragment = fragments.get(TAB_HOME);
        if (fragment instanceof AiComicFragment) {
            ((AiComicFragment) fragment).createComic();
            return;
        }
        selectPage(TAB_HOME);
    }

    /**
     * A stored "0" marks a first run: today's date is saved and no report is sent, so the first
     * report comes on a later day. A matching date means today's report is already done. Any other
     * stored value triggers a report once startup is ready.
     */
    private void requestRetainReport(String currentDate) {
        String retainTemp = CommonSetting.instance().getIsRetainFirst();
        if (currentDate.equals(retainTemp)) {
            LogUtils.saveLogFile("skip requestKeep because retain already reported today");
            return;
        }
        if ("0".equals(retainTemp)) {
            CommonSetting.instance().setIsRetainFirst(currentDate);
            LogUtils.saveLogFile("init retain date=" + currentDate);
        } else {
            if (!BaseApplication.getInstance().isReady()) {
                LogUtils.saveLogFile("skip requestKeep because startup not ready"
                        + ", retainTemp=" + retainTemp
                        + ", today=" + currentDate);
                return;
            }
            if (StringUtil.isEmpty(AppConstants.downloadDir)) {
                AppConstants.downloadDir = Utils.getAppChannel();
            }
            try {
                ActivationManager.getInstance().reportRetain(MainActivity.this);
                // The date is saved only after reportRetain returns normally, so an attempt that
                // throws is retried on the next call.
                CommonSetting.instance().setIsRetainFirst(currentDate);
                LogUtils.saveLogFile("requestKeep success retainTemp=" + retainTemp + ", today=" + currentDate);
            } catch (Exception e) {
                LogUtils.saveLogFile("requestKeep skipped due to exception: " + e.getMessage());
            }
        }
    }

}
