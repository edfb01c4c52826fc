// Stand-in for GSYVideoPlayer: a playback engine.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
