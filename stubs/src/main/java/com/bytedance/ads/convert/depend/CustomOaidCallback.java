// Stand-in for the ad conversion SDK: supplies the OAID.
package com.bytedance.ads.convert.depend;

public interface CustomOaidCallback {
    String get();
}
