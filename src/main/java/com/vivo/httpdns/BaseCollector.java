/*
 * Filters lookup reports before a subclass sees them. dealEvent drops a report when the report is
 * null, the config is missing or the monitor switch is off. It then applies sampling and passes
 * the report's JSON to onEvent. init stores the context, config and params, then calls the
 * one-argument init hook.
 */
package com.vivo.httpdns;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.collector.LookupReport;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.ParamsBuilder;

import java.util.Random;

/**
 * 解析数据采集：按配置的开关和采样率把解析链路上报给子类
 */
public abstract class BaseCollector {
    protected Context context;
    protected Config config;
    protected ParamsBuilder params;
    private final Random random = new Random();

    public void init(Context context, Config config, ParamsBuilder params) {
        this.context = context;
        this.config = config;
        this.params = params;
        init(context);
    }

    /**
     * Hook for subclasses, called after the fields are set; empty by default.
     */
    public void init(Context context) {
    }

    public void dealEvent(LookupReport report) {
        if (report == null || config == null || !config.isMonitorSwitch()) {
            return;
        }
        if (!isSampled(config.getSampleRatio())) {
            return;
        }
        onEvent(report.toJson());
    }

    // 采样率为0~1之间的小数，无法解析时全部上报
    private boolean isSampled(String sampleRatio) {
        if (TextUtils.isEmpty(sampleRatio)) {
            return true;
        }
        try {
            // A ratio of 0.3 keeps roughly 30% of reports; 1 keeps all because nextFloat is always
            // below 1, and 0 keeps none.
            return random.nextFloat() < Float.parseFloat(sampleRatio);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public abstract void onEvent(String event);
}
