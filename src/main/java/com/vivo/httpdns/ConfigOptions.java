/*
 * Immutable init options built through Builder. The appId and sensitive flag are copied at build
 * time, and the collector is always a fresh ReflectiveSdkCollector. An unset appId stays null, and
 * an unset flag is 0, which means not sensitive.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.collector.ReflectiveSdkCollector;

/**
 * HttpDns初始化选项
 */
public class ConfigOptions {
    private final String appId;
    private final int sensitiveFlag;
    private final BaseCollector collector;

    private ConfigOptions(Builder builder) {
        this.appId = builder.appId;
        this.sensitiveFlag = builder.sensitiveFlag;
        this.collector = new ReflectiveSdkCollector();
    }

    public String getAppId() {
        return appId;
    }

    public BaseCollector getCollector() {
        return collector;
    }

    /**
     * 敏感模式下不读取wifi等敏感信息
     */
    public boolean isSensitive() {
        // Any nonzero flag counts as sensitive, not just 1.
        return sensitiveFlag != 0;
    }

    public static class Builder {
        private String appId;
        private int sensitiveFlag;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSensitiveFlag(int sensitiveFlag) {
            this.sensitiveFlag = sensitiveFlag;
            return this;
        }

        public ConfigOptions build() {
            return new ConfigOptions(this);
        }
    }
}
