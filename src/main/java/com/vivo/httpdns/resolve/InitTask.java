/*
 * Performs the service's deferred setup on the executor, then marks it ready. ConfigManager is
 * initialized first because the params and the HTTP client are built from its config; any
 * collector is initialized with those, a network listener is registered, the record manager is
 * created and ConfigManager is started, and only then is the owner's state set to 2 (READY).
 */
package com.vivo.httpdns.resolve;

import android.content.Context;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.HttpDnsParams;
import com.vivo.httpdns.util.PackageInfoHelper;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class InitTask extends BaseTask {
    public final HttpDnsService owner;
    public final Context context;

    public InitTask(HttpDnsService owner, String taskType, Object[] attachments, Context context) {
        super(taskType, attachments);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void execute() {
        // 初始化配置管理器
        HttpDnsService.getConfigManager(owner).init(HttpDnsService.getContext(owner), HttpDnsService.getAppId(owner));
        HttpDnsService.setDnsCache(owner, new HttpDnsParams(HttpDnsService.getContext(owner), HttpDnsService.getAppId(owner), HttpDnsService.getConfigManager(owner).getConfig()));
        HttpDnsService.setHttpClient(owner, new HttpClient(HttpDnsService.getConfigManager(owner).getConfig(), HttpDnsService.getDnsCache(owner)));

        // 初始化采集器
        if (HttpDnsService.getCollector(owner) != null) {
            // No appContext check is needed here, since init only submits this task after
            // receiving a non-null context.
            HttpDnsService.getCollector(owner).init(HttpDnsService.getContext(owner), HttpDnsService.getConfigManager(owner).getConfig(), HttpDnsService.getDnsCache(owner));
        }

        // 注册网络状态监听
        NetworkMonitor networkMonitor = new NetworkMonitor(HttpDnsService.getContext(owner));
        // InitCallback2 receives this task, so it can reach owner and context.
        networkMonitor.registerListener(new InitCallback2(this));

        // 设置记录管理器
        HttpDnsService.setRecordManager(owner, new DnsCacheManager(HttpDnsService.getContext(owner), HttpDnsService.getAppId(owner), owner));

        // 启动配置管理器服务
        HttpDnsService.getConfigManager(owner).start();

        // 设置服务状态为就绪
        HttpDnsService.setState(owner, 2);

        // 记录初始化完成日志
        String logMessage = StringDecoder.decryptString(new byte[0], 80) + PackageInfoHelper.getPackageNameOrDefault(context, HttpDnsService.getAppId(owner));
        HttpDnsLogger.info(StringDecryptor.decryptString(new byte[0], 190), logMessage);
    }
}
