/*
 * Immutable parameters made by its Builder, which takes the position id and lets adCount be set.
 * adCount defaults to 1, and neither value is checked, so a null id or a zero count passes
 * straight through build.
 */
package com.vivo.mobilead.nativead;

/**
 * 原生（自渲染）广告请求参数
 */
public class NativeAdParams {
    private final String positionId;
    private final int adCount;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.adCount = builder.adCount;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
