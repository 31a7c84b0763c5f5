/*
 * Internal hub that the resolution modules call back into: it queues tasks and is told when they
 * finish, and it hands out the shared configuration, collector, HTTP client, record cache and
 * network-state helper.
 */
package com.vivo.httpdns.resolve;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.call.BaseCall;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.util.ProcessNameHelper;

/**
 * 解析服务内部接口，供请求、缓存、配置等模块回调
 */
public interface DnsService {
    void enqueue(BaseTask task);

    void onTaskFinished(BaseTask task);

    ConfigManager getConfigManager();

    BaseCollector getCollector();

    HttpClient getHttpClient();

    DnsCacheManager getRecordManager();

    ProcessNameHelper getNetworkState();

    void setListener(BaseCall call);

    void prefetch(String host);
}
