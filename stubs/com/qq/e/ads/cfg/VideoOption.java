// Stand-in for the Tencent GDT ad SDK (com.qq.e), not served by any registry. Plain: delivers one placeholder
// express ad view and calls the listeners the way the code expects; called members only.
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean enableUserControl;
    public final int autoPlayPolicy;
    public final boolean autoPlayMuted;

    private VideoOption(Builder b) {
        enableUserControl = b.enableUserControl;
        autoPlayPolicy = b.autoPlayPolicy;
        autoPlayMuted = b.autoPlayMuted;
    }

    public static class Builder {
        private boolean enableUserControl;
        private int autoPlayPolicy;
        private boolean autoPlayMuted = true;

        public Builder setEnableUserControl(boolean b) {
            enableUserControl = b;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean b) {
            autoPlayMuted = b;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
