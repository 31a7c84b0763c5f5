/*
 * Keeps resolved DNS records in an in-memory map and mirrors them to a database through
 * DnsCacheDbHelper. The constructor opens the store under the process suffix and a package name
 * from PackageInfoHelper. It then queues a one-time load on a single worker thread. That load
 * drops expired rows, fills the map, and removes records that fail the configured IP filter.
 * getEntry reads only the map. putEntry updates the map at once and queues the database save on
 * the same worker, so saves run after the initial load and in call order.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolve.BaseTask;
import com.vivo.httpdns.resolve.DnsService;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.util.PackageInfoHelper;
import com.vivo.httpdns.util.ProcessNameHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * dns缓存的内存及持久化写入类
 */
public class DnsCacheManager {

    private static final String TAG = null;
    /**
     * Named from the process suffix and package name, so each process gets its own store.
     */
    private final DnsCacheDbHelper storage;
    /**
     * Keyed by DnsRecord cache key; read by callers of getEntry while the worker thread and
     * putEntry write to it.
     */
    private final ConcurrentHashMap<String, DnsRecord> cacheMap = new ConcurrentHashMap<>();
    private final boolean ready = true;
    private ThreadPoolExecutor executor;

    public DnsCacheManager(Context mContext, String packageName, DnsService dnsService) {
        ProcessNameHelper processNameHelper = dnsService.getNetworkState();
        String safePackageName = PackageInfoHelper.getSafePackageName(mContext, packageName);
        this.storage = new DnsCacheDbHelper(mContext, processNameHelper.getProcessSuffix(), safePackageName);

        Config config = dnsService.getConfigManager().getConfig();
        startConfigThread(config);
    }

    private void applyConfig(Config config) {
        // 清理过期的数据
        int expiredCount = storage.deleteExpired(config);
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String retTo = StringDecoder.decode(new byte[]{}, 80) + (expiredCount);
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 150), retTo);
        }

        // Only rows left after deleteExpired reach the map; records with a null cache key are
        // skipped because the map cannot hold a null key.
        List<DnsRecord> records = storage.loadAll();
        for (DnsRecord dnsRecord : records) {
            if (dnsRecord.getCacheKey() != null) {
                cacheMap.put(dnsRecord.getCacheKey(), dnsRecord);
            }
        }

        // Records for which HttpDnsUtils.filterIps returns false for the configured error IPs or
        // regexes are collected and then dropped from both the map and the database.
        List<DnsRecord> backList = new ArrayList<>();
        for (DnsRecord dnsRecord : records) {
            if (!HttpDnsUtils.filterIps(dnsRecord, config.getErrorIpsOrRegexs())) {
                backList.add(dnsRecord);
            }
        }
        if (backList.size() > 0) {
            for (DnsRecord dnsRecord : backList) {
                if (dnsRecord.getCacheKey() != null) {
                    cacheMap.remove(dnsRecord.getCacheKey());
                }
            }
            storage.deleteAll(backList);
        }
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String retTo = StringDecryptor.decryptString(new byte[]{}, 87) + cacheMap.size();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 245), retTo);
        }
    }

    private void startConfigThread(final Config config) {
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 82));
                thread.setDaemon(true);
                return thread;
            }
        };
        // One core and one maximum thread with an unbounded queue, so tasks run one at a time in
        // submission order.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, factory);
        // Lets the idle worker exit after 60 seconds; the factory makes it a daemon, so it never
        // keeps the process alive.
        executor.allowCoreThreadTimeOut(true);

        // Runs the load off the constructor's thread, so the map may still be empty just after
        // construction.
        executor.execute(new BaseTask(StringDecryptor.decryptString(new byte[]{}, 114), new Object[0]) {
            @Override
            public void execute() {
                applyConfig(config);
            }
        });
    }

    public DnsRecord getEntry(String key) {
        // Null or empty keys return null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cacheMap.get(key);
    }

    public void putEntry(String key, final DnsRecord entry) {
        if (key == null || entry == null) {
            return;
        }

        // The map changes before the save is queued, so getEntry returns the new record
        // immediately, even before it is persisted.
        DnsRecord old_record = cacheMap.put(key, entry);
        if (null != old_record) {
            // The new record takes over the id of the record it replaces under the same key before
            // it is saved.
            entry.setRecordId(old_record.getRecordId());
        }
        executor.execute(new BaseTask(StringDecoder.decode(new byte[]{}, 1), new Object[0]) {
            @Override
            public void execute() {
                storage.save(entry);
            }
        });
    }
}
