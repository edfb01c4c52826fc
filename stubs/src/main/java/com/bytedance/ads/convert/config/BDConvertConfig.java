// Stand-in for the ad conversion SDK's config (obfuscated names as called for the flags): keeps the settings.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback;
import com.bytedance.ads.convert.depend.CustomOaidCallback;

public class BDConvertConfig {
    private final boolean[] flags = new boolean[4];
    private CustomOaidCallback oaidCallback;
    private CustomAndroidIDCallback androidIdCallback;

    public void 〇〇ooO80(boolean value) { flags[0] = value; }
    public void o0oO0o0(boolean value) { flags[1] = value; }
    public void oO0(boolean value) { flags[2] = value; }
    public void 〇o0008(boolean value) { flags[3] = value; }

    public void setCustomOaidCallback(CustomOaidCallback callback) {
        oaidCallback = callback;
    }

    public void setCustomAndroidIDCallback(CustomAndroidIDCallback callback) {
        androidIdCallback = callback;
    }
}
