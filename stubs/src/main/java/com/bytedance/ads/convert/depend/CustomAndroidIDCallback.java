// Stand-in for the ad conversion SDK: supplies the Android ID.
package com.bytedance.ads.convert.depend;

public interface CustomAndroidIDCallback {
    String get();
}
