/*
 * Resolves a request's host through the rest of the interceptor chain, using the cache manager
 * taken from the call's dispatcher for bookkeeping around the network step. A missing, empty or
 * expired cache entry only presets a failure response, while a valid entry hands its cursor to the
 * request before any server is tried. After checking that a DNS server is available, it calls the
 * chain up to twice and filters the returned IPs by the request's preference. Non-fallback records
 * are written back under the request's cache key, and the method returns either the filtered
 * result or a response with a negative error code.
 */
package com.vivo.httpdns.interceptor.cache;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.Arrays;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DnsCacheInterceptor extends AbstractConfigLoader<DnsResponse> {
    private static final String logTag = null;
    /**
     * Caps the network loop below at two calls to context.proceed(), even when the request still
     * has servers left.
     */
    private final int maxRetries = 2;

    public DnsCacheInterceptor() {
        super(StringDecoder.decode(new byte[]{}, 3));
    }

    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> context)
            throws IOException {

        DnsResponse dnsResponse = null;
        HttpRequest httpRequest = context.getCall().getRequest();
        DnsCacheManager dnsCacheManager = context.getCall().getDispatcher();
        DnsRecord dnsRecord = dnsCacheManager.getEntry(httpRequest.getCacheKey());
        Config config = context.getCall().getConfig();

        // Neither this branch nor the expiry branch returns, so the preset -42 or -41 response is
        // only what remains if the loop below produces nothing to replace it, and the final check
        // can still turn it into -7.
        if (dnsRecord == null || dnsRecord.isEmpty()) {
            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 30);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 127), errorMsg);
            }
            dnsResponse = new DnsResponse.Builder(context, this)
                    .code(-42)
                    .message(errorMsg)
                    .build();
        } else if (dnsRecord.isExpired(config)) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 165);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 39), errorMsg);
            }
            dnsResponse = new DnsResponse.Builder(context, this)
                    .code(-41)
                    .message(errorMsg)
                    .build();
        } else {
            // 获取缓存中的索引
            int cursor = dnsRecord.getCursor();
            // Setting the cursor before hasNextServer() lets the request resume server selection
            // from the position stored with the cached entry, so an exhausted cursor makes the
            // check below fail with -5.
            httpRequest.setCursor(cursor);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String message = StringDecoder.decode(new byte[]{}, 146) + cursor + StringDecryptor.decryptString(new byte[]{}, 219) + httpRequest.getServerUrl();
                HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 185), message);
            }

            if (!httpRequest.hasNextServer()) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 225);
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 145), errorMsg);
                }
                return new DnsResponse.Builder(context, this)
                        .code(-5)
                        .message(errorMsg)
                        .build();
            }
        }

        // Checked on every path, including a cache hit, so a call without a DNS server stops here
        // with -43 before any network attempt.
        if (context.dnsServer() == null) {
            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 192);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 21), errorMsg);
            }
            return new DnsResponse.Builder(context, this)
                    .code(-43)
                    .message(errorMsg)
                    .build();
        }

        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String dnsIP = context.dnsServer().getIp();
            String message = StringDecoder.decode(new byte[]{}, 35) + dnsIP + StringDecoder.decode(new byte[]{}, 231);
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 226), message);
        }

        // 向服务器请求解析结果，并按请求的偏好筛选IP
        int retry = 0; // 重试次数
        // Each pass counts as one attempt: with maxRetries at 2, a first proceed() that yields a
        // null or empty record leads to a second call only while hasNextServer() still holds, and
        // two empty results fall through to the final check.
        while (httpRequest.hasNextServer() && retry < maxRetries) {
            retry++;
            dnsResponse = context.proceed();
            DnsRecord resolvedRecord = dnsResponse.getRecord();
            if (resolvedRecord != null && !resolvedRecord.isEmpty()) {
                String[] ips = resolvedRecord.getIps();
                String[] sortedIPs = HttpDnsUtils.filterIps(ips, httpRequest.getIpPreference());
                // 沿用缓存记录的索引
                int cursor = dnsRecord != null ? dnsRecord.getCursor() : 0;
                resolvedRecord.setCursor(cursor);
                if (sortedIPs != null && sortedIPs.length > 0) {
                    // The record passed to putEntry holds the result of HttpDnsUtils.subtract over
                    // the full and the preferred lists, and it is switched to the preferred list
                    // for the caller only after putEntry has been called.
                    resolvedRecord.setIps(HttpDnsUtils.subtract(ips, sortedIPs));
                    //更新缓存
                    if (!resolvedRecord.isFallback()) {
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            String message = StringDecoder.decode(new byte[]{}, 175) + Arrays.toString(resolvedRecord.getIps());
                            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 66), message);
                        }
                        dnsCacheManager.putEntry(httpRequest.getCacheKey(), resolvedRecord);
                    }
                    resolvedRecord.setIps(sortedIPs);
                    return dnsResponse;
                } else {
                    // Even when no IP matches the preference, a non-fallback record is cached
                    // before the -6 response is built.
                    if (!resolvedRecord.isFallback()) {
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            String message = StringDecryptor.decryptString(new byte[]{}, 120) + Arrays.toString(resolvedRecord.getIps());
                            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 155), message);
                        }
                        dnsCacheManager.putEntry(httpRequest.getCacheKey(), resolvedRecord);
                    }

                    String errorMsg = StringDecryptor.decryptString(new byte[]{}, 63);
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 208), errorMsg);
                    }
                    return new DnsResponse.Builder(context, this)
                            .code(-6)
                            .message(errorMsg)
                            .build();
                }
            }
        }

        // Reached when the loop never ran or every attempt yielded a null or empty record; these
        // cases become a -7 response, which also replaces a preset -42 or -41 response that
        // carries no record.
        if (dnsResponse == null || dnsResponse.getRecord() == null || dnsResponse.getRecord().isEmpty()) {
            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 48);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 108), errorMsg);
            }
            dnsResponse = new DnsResponse.Builder(context, this)
                    .code(-7)
                    .message(errorMsg)
                    .build();
        }
        return dnsResponse;
    }
}
