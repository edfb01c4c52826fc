// Stand-in for GSYVideoPlayer: pause / resume / release / leave window fullscreen on the current player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    /** True when the current player was in window fullscreen and has left it. */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = StandardGSYVideoPlayer.getCurrentPlayer();
        return player != null && player.backFromWindowFull();
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = StandardGSYVideoPlayer.getCurrentPlayer();
        if (player != null) player.onVideoPause();
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = StandardGSYVideoPlayer.getCurrentPlayer();
        if (player != null) player.onVideoResume();
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = StandardGSYVideoPlayer.getCurrentPlayer();
        if (player != null) player.release();
    }
}
