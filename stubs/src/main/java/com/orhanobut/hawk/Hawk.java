// Stand-in for Hawk 1.x storage: hands out the builder.
package com.orhanobut.hawk;

import android.content.Context;

public class Hawk {
    static HawkBuilder builder;

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }
}
