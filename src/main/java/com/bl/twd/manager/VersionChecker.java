/*
 * Compares the installed version code with the "min_version" value that LoginManager stores from
 * the sign-in reply.
 */
package com.bl.twd.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.bl.twd.utils.SPUtils;

/** Valid unless the installed version code is below the lowest supported one kept at sign-in. */
public class VersionChecker {
    private final Context context;
    private int mode;

    public VersionChecker(Context context) {
        this.context = context;
    }

    public boolean isVersionValid() {
        // Defaults to 0, so until a sign-in reply has stored a value, every installed version
        // passes.
        int minVersion = (int) SPUtils.get("min_version", 0);
        try {
            long versionCode = PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
            return versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is looked up here; the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
