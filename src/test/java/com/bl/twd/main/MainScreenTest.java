/*
 * Exercises MainActivity under Robolectric against the test BackendServer. It covers tab switching
 * and tab codes from intents and events, the once-a-day counters and reports at startup, loading
 * the OSS config, the invalid-version dialog, the Xiaomi channel login, the storage event and
 * signing in from the mine tab. Private backend fields are read by reflection, so tests can count
 * reports per code and edit the settings JSON. Each click or RxBus post is followed by an await so
 * the main looper handles it before the next step. settle() waits wall-clock time for replies.
 */
package com.bl.twd.main;

import static com.bl.twd.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.bl.twd.*;
import com.bl.twd.aiui.activity.MainActivity;
import com.bl.twd.aiui.activity.mine.VipCenterActivityOld;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.oss.OssConfigManager;
import com.bl.twd.utils.*;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.*;

import backend.BackendServer;

/** Issue 4, items 5-11: the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private static <T> T backend(String field) {
        try {
            Field f = BackendServer.class.getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(server());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int reports(String code) {
        // Reads the report list for a code while holding the server's monitor; a code with no
        // reports counts as 0.
        synchronized (server()) {
            return MainScreenTest.<Map<String, List<?>>>backend("reports").getOrDefault(code, List.of()).size();
        }
    }

    private ActivityController<MainActivity> launchMain() {
        launch();
        // launch() leaves MainActivity's intent as the next started activity, which is built and
        // set up here.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** ButterKnife's click listeners take one click per frame. */
    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // A condition that is true at once makes the await handle pending work for one round, so
        // the next tap is not swallowed.
        await(() -> true);
    }

    private static void post(String action, int tab) {
        RxBus.get().post("refresh", new PayRefreshEvent(action, tab));
        await(() -> true);
    }

    /** Real time for replies to arrive. */
    private static void settle() {
        // Waits 1.5 s of wall-clock time.
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void tabsSelectTheirPagesCreateRunsTheHomePageAndBackTwiceExits() throws InterruptedException {
        LoginManager.userId = LoginManager.sid = null;
        MainActivity main = launchMain().get();
        int[] tabs = {R.id.m_home_ll, R.id.m_material_ll, R.id.works_ll, R.id.m_mine_ll};
        int[] texts = {R.id.m_home_tv, R.id.m_material_tv, R.id.m_work_tv, R.id.m_mine_tv};
        // Goes from mine (3) down to home (0), so each tab is tapped while a different one is
        // selected.
        for (int i = 3; i >= 0; i--) {
            tap(main, tabs[i]);
            assertEquals(i, page(main));
            for (int j = 0; j < 4; j++) {
                // Only the selected tab gets text colour 0xFF0F5FE8 and a background; the others
                // are 0xFF7F8BA3 with no background.
                assertEquals(i == j ? 0xFF0F5FE8 : 0xFF7F8BA3, ((TextView) main.findViewById(texts[j])).getCurrentTextColor());
                assertEquals(i == j, main.findViewById(tabs[j]).getBackground() != null);
            }
            ImageView mineIcon = main.findViewById(R.id.m_mine_iv);
            assertEquals(i == 3 ? R.drawable.ic_main_tab_mine_selected : R.drawable.ic_main_tab_mine_unselected,
                    shadowOf(mineIcon.getDrawable()).getCreatedFromResId());
            // The create button is hidden only on the mine tab.
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.m_create_fab).getVisibility());
        }
        tap(main, R.id.m_create_fab);
        // With no login, the create button only shows a toast.
        assertEquals("您尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // After more than 2 s the first back press has expired, so the next press toasts again
        // instead of exiting; only the press right after it finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabCodesOpenTheirPages() {
        launch();
        // Discards the main intent from launch(), so the next started activity is the one from
        // MainActivity.start.
        shadowOf(app).getNextStartedActivity();
        // Started from the application context, the intent carries FLAG_ACTIVITY_NEW_TASK. Code 2
        // opens page 3, where the create button is hidden.
        MainActivity.start(app, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertEquals(3, page(main));
        assertEquals(View.GONE, main.findViewById(R.id.m_create_fab).getVisibility());
        // The "key" extra is not a page index either: key 1 opens page 2, and index 5 with key 4
        // falls to page 0.
        controller.newIntent(new Intent().putExtra("key", 1));
        assertEquals(2, page(main));
        controller.newIntent(new Intent().putExtra("index", 5).putExtra("key", 4));
        assertEquals(0, page(main));
        // A HOME_INDEX event with tab 3 also selects page 2.
        post("HOME_INDEX", 3);
        assertEquals(2, page(main));
    }

    @Test
    public void dailyStateActivationRetentionAndOssConfigAreSetUpOnce() {
        String[] counters = {"RemoveWatermark", "RemoveCopyExtraction", "TOOLS_RESTRICT"};
        // Counters set to 2, a coupon and a past first-day date let startup treat today as a new
        // day and reset them.
        for (String key : counters) SPUtils.put(key, 2);
        SPUtils.put("vip_coupon", "c1");
        SPUtils.put("is_today_first", "2000-01-01");
        // The conf directory exists for the first launches and is deleted below; after that,
        // exactly one activation (1101) report is expected in total.
        File config = new File(CommonConfig.getConfPath());
        config.mkdirs();
        // Baselines, since reports from earlier launches in this run stay on the server.
        int activations = reports("1101"), retains = reports("1102");
        JsonObject oss = MainScreenTest.<JsonObject>backend("settings").getAsJsonObject("oss");
        // Clears the OSS config, then serves it with an empty rootDir. The finally block restores
        // "uploads/" even if the launch fails.
        OssConfigManager.getInstance().setConfig(null, null, null, null, null);
        oss.addProperty("rootDir", "");
        try {
            launchMain();
            settle();
        } finally {
            oss.addProperty("rootDir", "uploads/");
        }
        assertFalse(OssConfigManager.getInstance().isConfigured());
        JsonObject settings = backend("settings");
        // A second launch with no oss section at all must also leave OSS unconfigured. The section
        // is put back in the finally block.
        settings.remove("oss");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
        } finally {
            settings.add("oss", oss);
        }
        assertFalse(OssConfigManager.getInstance().isConfigured());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // New-day handling sets every counter to 0, clears the coupon and stamps both the
        // first-day and retain dates with today.
        for (String key : counters) assertEquals(0, SPUtils.get(key, 9));
        assertEquals("", SPUtils.get("vip_coupon", "x"));
        assertEquals(today, SPUtils.get("is_today_first", ""));
        assertEquals(today, SPUtils.get("is_retain_first", ""));

        // Same day again: the counter set back to 2 is not reset. The past retain date brings one
        // more retention report, and the missing conf directory brings the activation.
        SPUtils.put("RemoveWatermark", 2);
        config.delete();
        SPUtils.put("is_retain_first", "2000-01-01");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> (boolean) SPUtils.get("active", false) && reports("1102") > retains
                && OssConfigManager.getInstance().isConfigured());
        // One more launch on the same day adds nothing, so each report count ends exactly one
        // above its baseline.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(2, SPUtils.get("RemoveWatermark", 9));
        assertEquals(today, SPUtils.get("is_retain_first", ""));
        assertEquals(activations + 1, reports("1101"));
        assertEquals(retains + 1, reports("1102"));
    }

    @Test
    public void invalidVersionDialogOnEachResumeXiaomiOnItsChannelAndStorageAgainOnItsEvent() {
        // With min_version 2, the invalid-version dialog shows at launch and on the next resume.
        // After lowering it to 1, the third resume shows none, so two match.
        SPUtils.put("min_version", 2);
        Object account = MiCommplatform.getInstance().getLoginInfo();
        ActivityController<MainActivity> main = launchMain();
        main.pause().resume();
        SPUtils.put("min_version", 1);
        main.pause().resume();
        String message = app.getString(R.string.invalid_version);
        assertEquals(2, ShadowDialog.getShownDialogs().stream()
                .filter(d -> message.equals(shadowOf((AlertDialog) d).getMessage().toString())).count());
        // On the default channel the Xiaomi login info stays the same object. Setting downloadDir
        // to "xiaomi2" makes a new main activity replace it.
        assertSame(account, MiCommplatform.getInstance().getLoginInfo());
        AppConstants.downloadDir = "xiaomi2";
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotSame(account, MiCommplatform.getInstance().getLoginInfo());

        File shared = new File(app.getExternalFilesDir(null), "share");
        // Without MANAGE_EXTERNAL_STORAGE the init_sdcard event creates nothing; once granted, the
        // same event creates the share directory.
        post("init_sdcard", 0);
        assertFalse(shared.exists());
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        post("init_sdcard", 0);
        assertTrue(shared.isDirectory());
    }

    @Test
    public void mineTabSignsInReportsTheLoginAndOpensTheVipCenter() {
        LoginManager.userId = LoginManager.sid = null;
        MainActivity main = launchMain().get();
        tap(main, R.id.m_mine_ll);
        TextView status = main.findViewById(R.id.mine_status_tv);
        assertEquals("未登录", status.getText().toString());
        // A bare login event leaves downloadDir untouched; the login from the button below sets it
        // to "official".
        AppConstants.downloadDir = null;
        post("login", 0);
        assertNull(AppConstants.downloadDir);
        int logins = reports("1103");
        tap(main, R.id.mine_login_btn);
        // Waits for a new login (1103) report, which marks the login round trip as done.
        await(() -> reports("1103") > logins);
        assertEquals("用户ID：" + LoginManager.userId, status.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.mine_login_btn).getVisibility());
        assertEquals("official", AppConstants.downloadDir);
        tap(main, R.id.mine_vip_btn);
        // The VIP button starts VipCenterActivityOld.
        assertEquals(VipCenterActivityOld.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
