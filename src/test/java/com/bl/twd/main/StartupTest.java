/*
 * Tests BaseApplication's startup work: the base config put into the Snowplow tracker's app id,
 * the OAID records, the path that sends a stale MainActivity back through SplashActivity, the
 * pending-resume handling and the AutoSize adapt listener. The helpers read back what the app
 * stores: appId() returns the tracker's app id, parsed here as JSON, and records() returns the
 * OAID entries kept by PersonalInfoStore. The looper is driven by hand where timing matters, as in
 * the ten-second wait for the tracker.
 */
package com.bl.twd.main;

import static com.bl.twd.BaseApplication.*;
import static com.bl.twd.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.bl.baseutils.util.Md5Utils;
import com.bl.twd.*;
import com.bl.twd.aiui.activity.*;
import com.bl.twd.aiui.activity.personal.PersonalInfoStore;
import com.bl.twd.manager.AdManager;
import com.bl.twd.network.bean.PersonalInfo;
import com.google.gson.*;
import com.snowplowanalytics.snowplow.Snowplow;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import me.jessyan.autosize.*;

/** Issue 4, items 1-4: the start, recovery, the OAID and activity tracking. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    private void useOaid(String oaid) {
        // commit() writes synchronously, so the OAID is stored before the next launch or
        // initBaseConfig reads it.
        app.getSharedPreferences("mingyang_common", 0).edit().putString("oaid", oaid).commit();
    }

    private static List<PersonalInfo> records() {
        return PersonalInfoStore.getInstance().getList(PersonalInfoStore.RECORD_KEY);
    }

    private static String appId() {
        return Snowplow.getTracker("appTracker").getAppId();
    }

    @Test
    public void launchBuildsTheBaseConfigAndRecordsTheOaid() {
        // A fixed ANDROID_ID, expected in the config both as is and as its MD5.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        AppConstants.sessionToken = "track-1";
        // This 64-character OAID yields its MD5 as the content summary; the 50-character one below
        // yields itself.
        String longOaid = "f".repeat(64), summary = Md5Utils.md5(longOaid);
        useOaid(longOaid);
        launch();
        next();
        // Cleared after launch; the config is expected to keep the trackId read during launch.
        AppConstants.sessionToken = null;
        JsonObject config = JsonParser.parseString(appId()).getAsJsonObject();
        String[][] fields = {{"df", "official"}, {"trackId", "track-1"}, {"version", "1.0.0"}, {"deviceid", "android-1"},
                {"androididmd5", Md5Utils.md5("android-1")}, {"lg", "en"}, {"oaid", longOaid}};
        for (String[] field : fields) assertEquals(field[1], config.get(field[0]).getAsString());
        PersonalInfo record = records().get(0);
        assertEquals(longOaid, record.content);
        // The record time uses the Chinese date pattern with two spaces before the clock, and the
        // timestamp has 13 digits, so it is in milliseconds.
        assertTrue(record.time.matches("\\d{4}年\\d\\d月\\d\\d日  \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(13, record.timestamp.length());
        assertEquals(summary, BaseApplication.getContentSummary());

        // An empty OAID adds no record and leaves the summary as it was.
        useOaid("");
        app.initBaseConfig();
        await(() -> true);
        assertEquals(1, records().size());
        assertEquals(summary, BaseApplication.getContentSummary());
        String shortOaid = "0".repeat(50);
        useOaid(shortOaid);
        app.initBaseConfig();
        await(() -> true);
        assertEquals(2, records().size());
        assertEquals(shortOaid, BaseApplication.getContentSummary());
    }

    @Test
    public void trackerWaitsTenSecondsAtMostForAnAndroidId() {
        launch();
        // With the main looper advanced by hand, there is no tracker app id at 9.8 s, but there is
        // one by 10.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9800));
        assertNull(appId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(appId());
    }

    /**
     * startActivity always throws, so a restart cannot go through this activity.
     */
    public static class UnstartableActivity extends Activity {
        @Override
        public void startActivity(Intent intent) {
            throw new IllegalStateException();
        }
    }

    @Test
    public void recoveryBringsTheUserBackThroughTheSplash() {
        launch();
        next();
        // Once startup is marked unready, a MainActivity built from a stale intent finishes itself
        // and passes recover tab 4 to the splash with reason "process_death".
        app.markStartupUnready("test");
        Intent stale = new Intent(app, MainActivity.class).putExtra(KEY_RECOVER_TAB, 4).putExtra("index", 1);
        ActivityController<MainActivity> handedOff = Robolectric.buildActivity(MainActivity.class, stale).setup();
        assertTrue(handedOff.get().isFinishing());
        handedOff.destroy();
        Intent toSplash = shadowOf(app).peekNextStartedActivity();
        assertEquals(4, toSplash.getIntExtra(KEY_RECOVER_TAB, -1));
        assertEquals("process_death", toSplash.getStringExtra(KEY_RECOVER_REASON));
        // The splash runs and starts main, where recover tab 4 opens page 3.
        next();
        MainActivity main = next();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        // Given the splash activity itself, no redirect is made and nothing is started.
        app.redirectToSplashIfNeeded(Robolectric.buildActivity(SplashActivity.class).get(), stale, "test");
        assertNull(shadowOf(app).getNextStartedActivity());

        // A hard restart clears the task and starts the splash with NEW_TASK | CLEAR_TASK and the
        // given tab.
        app.restartToSplash(KEY_SDK_INIT, 2, true);
        toSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toSplash.getFlags());
        assertEquals(2, toSplash.getIntExtra(KEY_RECOVER_TAB, -1));
        // The soft restart finishes the running main activity at once; the splash intent appears
        // only after the await.
        app.softRestartToSplash("test", 3, false, Robolectric.buildActivity(UnstartableActivity.class).get());
        assertTrue(main.isFinishing());
        await(() -> true);
        toSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(KEY_SDK_INIT, toSplash.getStringExtra(KEY_RECOVER_REASON));
    }

    @Test
    public void backgroundAndReturnRunThePendingResumeOnce() {
        server();
        // Running the splash through its whole lifecycle leaves MainActivity's intent as the next
        // started activity.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        int handled = AdManager.getInstance().getHandledResumes();
        main.pause().stop();
        // After main stops, no activity counts as started, so the app is in the background.
        assertFalse(app.hasStartedActivities());
        app.setPendingResume(true);
        // Two returns from the background handle the pending resume only once: the handled count
        // rises by one.
        main.restart().resume();
        main.pause().stop().restart().resume();
        assertEquals(handled + 1, AdManager.getInstance().getHandledResumes());
        // Finishing all activities reaches main too.
        app.finishAllActivities();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void adaptListenerPicksTheDesignSizeForScreenAndWindow() {
        String[] screens = {"sw320dp-w320dp-h470dp", "sw800dp-w1280dp-h800dp", "sw800dp-w800dp-h1280dp"};
        // Each screen maps to "width x height dp sp". The small phone gets 414x867 with dp and sp
        // on; the wide and tall tablets get 1768x867 and 867x414 with both off.
        String[] designs = {"414.0x867.0 true true", "1768.0x867.0 false false", "867.0x414.0 false false"};
        UnitsManager units = AutoSizeConfig.getInstance().getUnitsManager();
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            AutoSizeConfig.getInstance().getOnAdaptListener().onAdaptBefore(activity, activity);
            assertEquals(designs[i], units.getDesignWidth() + "x" + units.getDesignHeight()
                    + " " + units.isSupportDP() + " " + units.isSupportSP());
        }
    }
}
