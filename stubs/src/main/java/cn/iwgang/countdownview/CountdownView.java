// Stand-in for the CountdownView library: a TextView counting down to zero, e.g. "01:59:58".
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {
    private static final long[] UNITS = {86_400_000L, 3_600_000L, 60_000L, 1000L, 1L};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::update;
    private DynamicConfig config = new DynamicConfig.Builder().O8Oo0o080();
    private OnCountdownEndListener endListener;
    private long endAt;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dynamicShow(DynamicConfig config) {
        this.config = config;
    }

    /** Starts counting down from millis. */
    public void 〇oOOo8(long millis) {
        stop();
        endAt = SystemClock.elapsedRealtime() + millis;
        update();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    private void update() {
        long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
        setText(format(left));
        if (left == 0) {
            if (endListener != null) endListener.onEnd(this);
            return;
        }
        // next tick at the next change of the smallest shown field
        handler.postDelayed(tick, config.show[4] ? Math.min(10, left) : (left - 1) % 1000 + 1);
    }

    // A hidden field's time rolls into the next shown one (no day field: hours can pass 24).
    private String format(long rest) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < UNITS.length; i++) {
            if (!config.show[i]) continue;
            long value = rest / UNITS[i];
            rest %= UNITS[i];
            if (i == 0) {
                sb.append(value).append('天');
            } else {
                boolean joined = sb.length() > 0 && sb.charAt(sb.length() - 1) != '天';
                sb.append(joined ? (i == 4 ? "." : ":") : "").append(String.format(Locale.US, i == 4 ? "%03d" : "%02d", value));
            }
        }
        return sb.toString();
    }
}
