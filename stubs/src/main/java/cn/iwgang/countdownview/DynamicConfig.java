// Stand-in for the CountdownView library: which time fields the countdown shows.
package cn.iwgang.countdownview;

public class DynamicConfig {
    final boolean[] show; // day, hour, minute, second, millisecond

    private DynamicConfig(boolean[] show) {
        this.show = show;
    }

    public static class Builder {
        private final boolean[] show = {false, true, true, true, false};

        public Builder oO8OO0(Boolean showDay) { show[0] = showDay; return this; }
        public Builder 〇o(Boolean showHour) { show[1] = showHour; return this; }
        public Builder 〇〇O0o0(Boolean showMinute) { show[2] = showMinute; return this; }
        public Builder o0〇0o8O0(Boolean showSecond) { show[3] = showSecond; return this; }
        public Builder O〇0(Boolean showMillisecond) { show[4] = showMillisecond; return this; }

        public DynamicConfig O8Oo0o080() {
            return new DynamicConfig(show.clone());
        }
    }
}
