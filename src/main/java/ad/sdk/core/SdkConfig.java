/*
 * Holds immutable SDK settings built from a mutable SdkConfigBuilder. Callers set flags on the
 * builder, then build() copies them, through the builder's static getters, into a new SdkConfig.
 * Only debugMode and analyticsEnabled are stored as fields.
 */
package ad.sdk.core;

/**
 * sdk配置
 * <p> 调试模式开关及统计开关 </p>
 */
public final class SdkConfig
{
    // 调试模式
    public final boolean debugMode;
    // 自定义统计
    public final boolean analyticsEnabled;

    /**
     * The builder is read once, here, so later changes to the builder do not affect a config that
     * has already been built.
     */
    public SdkConfig(SdkConfigBuilder builder)
    {
        debugMode = SdkConfigBuilder.getDebugMode(builder);
        SdkConfigBuilder.getCrashReportEnabled(builder);
        SdkConfigBuilder.getPageTracking(builder);
        SdkConfigBuilder.getEventTracking(builder);
        SdkConfigBuilder.getCrashTracking(builder);
        analyticsEnabled = SdkConfigBuilder.getAnalyticsEnabled(builder);
    }

    /**
     * 获取是否需要开启 自定义统计
     * @return true 统计， false 不统计
     */
    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    /**
     * 获取是否需要开启 调试模式
     * @return true 开启， false 关闭
     */
    public boolean getDebugMode() {
        return debugMode;
    }

    /**
     * Every flag defaults to true except debugMode. The setters return this so calls can be
     * chained before build().
     */
    public static final class SdkConfigBuilder {
        // 默认不开启调试模式
        public boolean debugMode = false;
        // 崩溃日志上传
        public boolean crashReportEnabled = true;
        // 统计开关，默认开启
        public boolean pageTracking = true;
        /**
         * These flags have no setter methods; they change only through direct writes to the public
         * fields.
         */
        public boolean eventTracking = true;
        public boolean crashTracking = true;
        public boolean analyticsEnabled = true;

        public SdkConfigBuilder setDebugMode(boolean enabled) {
            // 是否开启调试模式
            debugMode = enabled;
            return this;
        }

        /**
         * Each call returns a new snapshot, so one builder can produce several configs with
         * different settings.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }

        // @ 关闭崩溃统计功能
        public SdkConfigBuilder disableCrashTracking() {
            // Crash tracking can only be switched off here; turning it back on requires writing
            // the public field directly.
            crashTracking = false;
            return this;
        }

        // @ 关闭崩溃回报功能
        public SdkConfigBuilder disableCrashReport() {
            crashReportEnabled = false;
            return this;
        }


        // static getter 方法
        public static boolean getDebugMode(SdkConfigBuilder builder) { // 获取调试模式
            // A null builder makes this and the other static getters throw NullPointerException.
            return builder.debugMode;
        }

        public static boolean getPageTracking(SdkConfigBuilder builder) {
            return builder.pageTracking;
        }

        public static boolean getEventTracking(SdkConfigBuilder builder) {
            return builder.eventTracking;
        }

        public static boolean getAnalyticsEnabled(SdkConfigBuilder builder) {
            return builder.analyticsEnabled;
        }

        public static boolean getCrashTracking(SdkConfigBuilder builder)
        {
            return builder.crashTracking;
        }

        public static boolean getCrashReportEnabled(SdkConfigBuilder builder)
        {
            return builder.crashReportEnabled;
        }

    }
}
