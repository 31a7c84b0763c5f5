/*
 * Public resolution entry point for several apps at once, where every call names its appId. init
 * runs first with a context and options. The resolve methods then come in sync and async forms, by
 * record type or with hint IPs, and the setters attach a collector, degradation filter, options or
 * debug interface to one appId.
 */
package com.vivo.httpdns.resolve;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * 多应用HttpDns服务接口，以appId区分
 */
public interface DnsServiceApi {
    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appId, String host);

    void setCollector(String appId, BaseCollector collector);

    String[] resolveIps(String appId, String host);

    void resolveAsync(String appId, String host, Callback callback);

    String[] resolveIpsByType(String appId, String host, int type);

    void resolveAsyncByType(String appId, String host, int type, Callback callback);

    void resolveDnsAsync(String appId, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithHints(String appId, String host, String[] hintIps);

    void resolveWithHintsAsync(String appId, String host, String[] hintIps, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String appId, DegradationFilter degradationFilter);

    void setConfigOptions(String appId, ConfigOptions configOptions);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
