// Stand-in for AndroidAutoSize: adapts each created activity's density to the design width.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoSize {
    private static boolean initialized;

    /**
     * This reads no manifest meta-data, unlike AndroidAutoSize, which takes the design size from
     * design_width_in_dp; here the design width comes from the UnitsManager settings read in
     * autoConvertDensity.
     */
    public static void checkAndInit(Application application) {
        if (initialized) return;
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AutoSizeConfig config = AutoSizeConfig.getInstance();
                if (config.listener != null) config.listener.onAdaptBefore(activity, activity);
                autoConvertDensity(activity);
                if (config.listener != null) config.listener.onAdaptAfter(activity, activity);
            }

            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** density = widthPixels / design width (dp) when dp support is on; the system density otherwise. */
    private static void autoConvertDensity(Activity activity) {
        UnitsManager units = AutoSizeConfig.getInstance().getUnitsManager();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        if (units.supportDP && units.designWidth > 0) {
            metrics.density = metrics.widthPixels / units.designWidth;
            metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
        } else {
            metrics.density = system.density;
            metrics.densityDpi = system.densityDpi;
        }
        metrics.scaledDensity = units.supportSP ? metrics.density * system.scaledDensity / system.density : system.scaledDensity;
    }
}
