// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by any registry. Plain: delivers one placeholder
// feed ad view and calls the listeners the way the code expects; called members only.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public final boolean soundEnable;
    public final boolean dataFlowAutoStart;

    private KsAdVideoPlayConfig(Builder b) {
        soundEnable = b.soundEnable;
        dataFlowAutoStart = b.dataFlowAutoStart;
    }

    public static class Builder {
        private boolean soundEnable;
        private boolean dataFlowAutoStart;

        public Builder videoSoundEnable(boolean b) {
            soundEnable = b;
            return this;
        }

        public Builder dataFlowAutoStart(boolean b) {
            dataFlowAutoStart = b;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
