// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by any registry. Plain: delivers one placeholder
// feed ad view and calls the listeners the way the code expects; called members only.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;

    private KsScene(Builder b) {
        posId = b.posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder setBidResponseV2(String response) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
