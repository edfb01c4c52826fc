// Stand-in for GSYVideoPlayer: a player view with title, back and fullscreen controls; keeps the play state.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static StandardGSYVideoPlayer currentPlayer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean started;
    private boolean playing;
    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalParams;
    private int normalIndex;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.START);
        titleParams.leftMargin = size;
        addView(titleTextView, titleParams);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    public static StandardGSYVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /**
     * This only sets the flags and makes this view the current player; nothing is loaded, decoded
     * or shown, while the library starts preparing and playing the url given to setUp.
     */
    public void startPlayLogic() {
        started = true;
        playing = true;
        currentPlayer = this;
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        playing = started;
    }

    public void release() {
        started = false;
        playing = false;
        if (currentPlayer == this) currentPlayer = null;
    }

    /** Moves this player over the activity's content until backFromWindowFull. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This moves this same view into the activity's content and ignores actionBar and
        // statusBar, while the library builds a second player for fullscreen and returns it.
        if (normalParent != null) return;
        normalParent = (ViewGroup) getParent();
        normalParams = getLayoutParams();
        normalIndex = normalParent.indexOfChild(this);
        normalParent.removeView(this);
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the player back in its place; false when it was not in window fullscreen. */
    public boolean backFromWindowFull() {
        if (normalParent == null) return false;
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        return true;
    }

    public boolean isWindowFullscreen() { return normalParent != null; }
    public boolean isPlaying() { return playing; }
    public String getCurrentUrl() { return url; }
    public TextView getTitleTextView() { return titleTextView; }
    public ImageView getBackButton() { return backButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }
}
