// Stand-in for the ad conversion SDK's config (obfuscated names as called): keeps the settings.
package com.bytedance.ads.convert.o8u30070u3007;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

public class Oo0_2 {
    private final boolean[] flags = new boolean[4];
    private CustomOaidCallback oaidCallback;
    private CustomAndroidIDCallback androidIdCallback;

    public void 〇〇ooO80(boolean value) { flags[0] = value; }
    public void o0oO0o0(boolean value) { flags[1] = value; }
    public void oO0(boolean value) { flags[2] = value; }
    public void 〇o0008(boolean value) { flags[3] = value; }

    public void 〇oOOo8(CustomOaidCallback callback) {
        oaidCallback = callback;
    }

    public void oo(CustomAndroidIDCallback callback) {
        androidIdCallback = callback;
    }
}
