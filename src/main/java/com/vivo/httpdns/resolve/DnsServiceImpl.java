/*
 * Keeps one HttpDnsService per app id and forwards each public API call to the service for the
 * given id. init takes the id from ConfigOptions, or the package name when none is set, builds a
 * service, and stores it only if that service's own init succeeds. Every other method selects its
 * target through getResolver. getResolver returns the registered service or falls back to a shared
 * default service that this class never initialises. Calls made before init, while context is
 * still null, therefore always reach that default service.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class DnsServiceImpl implements DnsServiceApi {
    private static final String LOG_TAG = null;
    private Context context;
    /**
     * Fallback target for unregistered ids and for calls made before any init.
     */
    private final HttpDnsService defaultResolver = new HttpDnsService();
    /**
     * Entries are added only by a successful init and never removed here; the concurrent map
     * allows lookups from any thread.
     */
    private final Map<String, HttpDnsService> resolvers = new ConcurrentHashMap();

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        // Assigned before the duplicate check, so even a rejected or failed init makes later
        // lookups use this context's package name.
        this.context = context;
        String appId;
        if (configOptions != null && !TextUtils.isEmpty(configOptions.getAppId())) {
            appId = configOptions.getAppId();
        } else {
            appId = context.getPackageName();
        }
        // A duplicate id is logged and rejected, and the existing service is left untouched.
        if (this.resolvers.containsKey(appId)) {
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 51), StringDecoder.decryptString(new byte[0], 177) + appId);
            return false;
        }
        HttpDnsService resolver = new HttpDnsService();
        boolean ret = resolver.init(context, configOptions);
        // A failed init leaves no entry, so a retry with the same id can still register.
        if (ret) {
            this.resolvers.put(appId, resolver);
        }
        return ret;
    }

    @Override
    public DnsResult resolve(String appId, String host) {
        // Like every method below, delegates to the service getResolver picks, which is never null
        // because of the fallback.
        return getResolver(appId).resolveHost(host);
    }

    // Falls back to the default resolver when none is registered for the app id.
    private HttpDnsService getResolver(String appId) {
        HttpDnsService resolver;
        if (this.context == null) {
            HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 76), StringDecoder.decryptString(new byte[0], 21));
            return this.defaultResolver;
        }
        // An empty or null id means the caller's own package. For example, init with no appId
        // registers under the package name, and resolve(null, host) then finds that same service.
        if (TextUtils.isEmpty(appId)) {
            resolver = this.resolvers.get(this.context.getPackageName());
        } else if (this.resolvers.containsKey(appId)) {
            resolver = this.resolvers.get(appId);
        } else {
            resolver = null;
        }
        // Reached when no entry exists for the id. The error log appends the id, which may be null
        // or empty here.
        if (resolver == null) {
            resolver = this.defaultResolver;
            HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 76), StringDecryptor.decryptString(new byte[0], 170) + appId);
        }
        return resolver;
    }

    @Override
    public void setCollector(String appId, BaseCollector collector) {
        getResolver(appId).setCollector(collector);
    }

    @Override
    public String[] resolveIps(String appId, String host) {
        return getResolver(appId).resolveIps(host);
    }

    @Override
    public void resolveAsync(String appId, String host, Callback callback) {
        getResolver(appId).resolveAsync(host, callback);
    }

    @Override
    public String[] resolveIpsByType(String appId, String host, int type) {
        // The record type is passed through unchanged to queryIps.
        return getResolver(appId).queryIps(host, type);
    }

    @Override
    public void resolveAsyncByType(String appId, String host, int type, Callback callback) {
        getResolver(appId).resolveAsyncWithType(host, type, callback);
    }

    @Override
    public void resolveDnsAsync(String appId, String host, DnsCallback<DnsResult> callback) {
        getResolver(appId).resolveHostAsync(host, callback);
    }

    @Override
    public DnsResult resolveWithHints(String appId, String host, String[] hintIps) {
        // The hint IPs are handed to queryHost as given.
        return getResolver(appId).queryHost(host, hintIps);
    }

    @Override
    public void resolveWithHintsAsync(String appId, String host, String[] hintIps, DnsCallback<DnsResult> callback) {
        getResolver(appId).resolveHostAsyncWithIps(host, hintIps, callback);
    }

    @Override
    public void setDegradationFilter(String appId, DegradationFilter degradationFilter) {
        getResolver(appId).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setConfigOptions(String appId, ConfigOptions configOptions) {
        getResolver(appId).updateConfigOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appId, ApiInterface apiInterface) {
        getResolver(appId).setApiInterface(apiInterface);
    }
}
