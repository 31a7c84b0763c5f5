/*
 * Holds immutable request parameters for one ad position, built through Builder. UnifiedAdLoader
 * reads the position id and fetch timeout, and ServerAdSource reads the native-express width.
 * Values are stored as given, with no validation or clamping.
 */
package com.vivo.mobilead.unified.base;

/**
 * 广告请求参数：广告位 id 与各类广告的可选设置
 */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final String sourceAppend;

    /**
     * Every field is copied from the builder, so later builder calls do not change an AdParams
     * already built.
     */
    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
        this.videoPolicy = builder.videoPolicy;
        this.sourceAppend = builder.sourceAppend;
    }

    public String getPositionId() {
        return positionId;
    }

    /** 拉取超时，毫秒 */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** 1 竖屏，2 横屏 */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** 模板广告宽度 dp，-1 表示未设置 */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** 0 仅在 wifi 下自动播放，1 总是自动播放 */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Defaults: a 3000 ms timeout, orientation 1, width -1 for unset, video policy 0, and an
         * empty sourceAppend.
         */
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private int nativeExpressWidth = -1;
        private int videoPolicy = 0;
        private String sourceAppend = "";

        /**
         * The position id is not checked here; UnifiedAdLoader later rejects a null or empty id
         * with ERROR_NO_AD.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /**
         * Zero or a negative value turns off the loader's timeout, which it schedules only for
         * positive values; for example, 1500 fails a request still pending after 1.5 s.
         */
        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
