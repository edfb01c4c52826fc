// Stand-in for the ad conversion SDK's entry object: init keeps the config.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    private Context context;
    private BDConvertConfig config;

    public void init(Context context, BDConvertConfig config) {
        this.context = context;
        this.config = config;
    }
}
