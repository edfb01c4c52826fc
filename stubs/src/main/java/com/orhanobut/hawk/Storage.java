// Stand-in for Hawk 1.x storage: the backing SharedPreferences.
package com.orhanobut.hawk;

import android.content.SharedPreferences;

public class Storage {
    final SharedPreferences preferences;

    Storage(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
