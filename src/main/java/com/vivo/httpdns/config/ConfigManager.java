/*
 * Owns the current Config and refreshes it from the server in the background. init loads the
 * stored values. start() checks shouldRefresh and, when a refresh is due, refresh() enqueues a
 * task on the DnsService that runs a ConfigCall through ShiftServerRetry and then ConfigLoader.
 * The refreshing flag blocks a new refresh while one runs. shouldRefresh also requires
 * MIN_RETRY_INTERVAL to have passed since lastAttempt.
 */
package com.vivo.httpdns.config;

import android.content.Context;

import com.vivo.httpdns.call.BaseCall;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.chain.RealChain;
import com.vivo.httpdns.config.fetch.ConfigLoader;
import com.vivo.httpdns.config.fetch.ShiftServerRetry;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置管理：读取本地配置，过期后经 [ShiftServerRetry, ConfigLoader] 链从服务器拉取
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final long MIN_RETRY_INTERVAL = 60 * 1000L;

    private final DnsService service;
    private volatile Config config;
    private volatile boolean refreshing;
    private volatile long lastAttempt;

    public ConfigManager(DnsService service) {
        this.service = service;
    }

    public void init(Context context, String appId) {
        Config c = new Config(context, appId);
        // Stored values are loaded before the config is published through the volatile field.
        c.readAll(true);
        this.config = c;
    }

    public Config getConfig() {
        return config;
    }

    public boolean shouldRefresh() {
        if (config == null || refreshing) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Limits attempts through this check to one per minute, whether the last attempt succeeded
        // or not.
        if (now - lastAttempt < MIN_RETRY_INTERVAL) {
            return false;
        }
        // expireTime is in seconds and negatives count as 0; e.g. the default 3600 means a refresh
        // is due once updateTime is over an hour old, and an updateTime of 0 is always due.
        long expire = Math.max(config.getExpireTime(), 0) * 1000L;
        return now - config.getUpdateTime() > expire;
    }

    public void refresh() {
        final HttpClient client = service.getHttpClient();
        if (config == null || client == null || refreshing) {
            return;
        }
        // Set before enqueueing so a second call returns early; the task's finally block clears
        // it.
        refreshing = true;
        lastAttempt = System.currentTimeMillis();
        // Reset so this round starts with shouldShiftServer() true until the fetch calls
        // success().
        config.succeeded = false;
        service.enqueue(new BaseTask("", new Object[0]) {
            @Override
            public void execute() {
                try {
                    new ConfigCall(client).execute();
                } catch (IOException e) {
                    // Failures are only logged; lastAttempt still holds back the next try through
                    // shouldRefresh.
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.error(TAG, "config refresh failed", e);
                    }
                } finally {
                    refreshing = false;
                    // Called in finally so the service hears that the task ended even when the
                    // fetch throws.
                    service.onTaskFinished(this);
                }
            }
        });
    }

    public void start() {
        if (shouldRefresh()) {
            refresh();
        }
    }

    private final class ConfigCall extends BaseCall<Config> {
        ConfigCall(HttpClient client) {
            // The listener is null, so RealChain reports no start, response or end events for
            // config fetches.
            super(service, client.createConfigRequest(), ConfigManager.this.config, client.getSslSocketFactory(), client.getHostnameVerifier(), null);
        }

        @Override
        public Config execute() throws IOException {
            // ShiftServerRetry runs first and reaches ConfigLoader only through proceed();
            // ConfigLoader is the last link.
            List<Chain<Config>> chains = new ArrayList<>();
            chains.add(new ShiftServerRetry());
            chains.add(new ConfigLoader());
            return new RealChain<>(chains, 0, this).proceed();
        }
    }
}
