/*
 * Static facade over one shared DnsServiceImpl created at class load. Both init and
 * getIpsByHostSync delegate to it, so all callers share its state.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.resolve.DnsServiceImpl;

/**
 * HttpDns对外入口。init后按appId（为空时为包名）解析域名；未初始化或解析失败时返回空数组，由调用方自行降级。
 */
public class HttpDnsSDKService {
    private static final DnsServiceImpl SERVICE = new DnsServiceImpl();

    public static boolean init(Context context, ConfigOptions configOptions) {
        return SERVICE.init(context, configOptions);
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return SERVICE.resolveIps(appId, host);
    }
}
