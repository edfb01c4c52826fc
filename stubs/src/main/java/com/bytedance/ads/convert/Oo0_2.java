// Stand-in for the ad conversion SDK's entry object (obfuscated names as called): init keeps the config.
package com.bytedance.ads.convert;

import android.content.Context;

public class Oo0_2 {
    public static final Oo0_2 Oo0〇8 = new Oo0_2();
    private Context context;
    private com.bytedance.ads.convert.o8u30070u3007.Oo0_2 config;

    /** init */
    public void Oo(Context context, com.bytedance.ads.convert.o8u30070u3007.Oo0_2 config) {
        this.context = context;
        this.config = config;
    }
}
