/*
 * Drives a cold start under Robolectric. It checks that the launcher screen hands off to the main
 * screen, which then shows the first pager page and the four tab labels.
 */
package com.bl.twd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.bl.twd.aiui.activity.MainActivity;
import com.bl.twd.aiui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher intent -> Application -> SplashActivity -> MainActivity on the home tab. Prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesReadyHome() {
        Activity splash = TestApp.launch();
        assertTrue(splash instanceof SplashActivity);
        show(splash);
        // next starts whatever activity the splash screen requested, and fails if the splash
        // screen started nothing.
        MainActivity main = TestApp.next();
        // The main screen fills in asynchronously. Waiting for more than eight visible texts lets
        // the network-backed views settle before the checks run.
        TestApp.await(() -> TestApp.texts(main).size() > 8);
        show(main);
        assertTrue(BaseApplication.getInstance().isReady());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(TestApp.texts(main).containsAll(java.util.List.of("首页", "灵感", "作品", "我的")));
    }

    private static void show(Activity activity) {
        // Only prints the visible texts for the test log; failures come from the assertions.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + TestApp.texts(activity));
    }
}
