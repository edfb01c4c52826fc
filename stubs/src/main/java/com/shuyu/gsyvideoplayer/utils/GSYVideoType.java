// Stand-in for GSYVideoPlayer: keeps the render type.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int renderType;

    public static void setRenderType(int type) {
        renderType = type;
    }
}
