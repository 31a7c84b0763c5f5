/*
 * Answers a DNS lookup from DnsCacheManager when the cached record exists, has valid IPs, is not
 * expired under the call's Config and shares a bit with the requested IP type. A hit returns code
 * 10 without calling proceed. On a miss it notes the reason, returns code -13 if no interceptor
 * follows, or proceeds down the chain and stores a usable returned record. Both the lookup and the
 * store use request.getCacheKey(), which ties the read and the write to the same entry.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;

import java.io.IOException;
import java.util.Arrays;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class CacheResolver extends AbstractConfigLoader<DnsResponse> {
    private static final String logTag = null;

    public CacheResolver() {
        super(StringDecoder.decodeString(new byte[]{}, 56));
    }

    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> ctx) throws IOException {
        HttpRequest request = ctx.getCall().getRequest();
        DnsCacheManager manager = ctx.getCall().getDispatcher();
        // May be null when nothing is cached under this key; the first test checks for null before
        // the record is used.
        DnsRecord record = manager.getEntry(request.getCacheKey());
        Config config = ctx.getCall().getConfig();
        String reason;
        if (record != null && !record.isIpInvalid()) {
            // Expiry is judged against the call's Config, not by the record alone.
            if (!record.isExpired(config)) {
                // A cached entry is only used when it covers the requested IP types
                if ((record.getState() & request.getIpType()) != 0) {
                    String msg = StringDecoder.decodeString(new byte[]{}, 47) + request.getHost() + StringDecryptor.decryptString(new byte[]{}, 200) + Arrays.toString(record.getIps());
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 75), msg);
                    }
                    return new DnsResponse.Builder(ctx, this).code(10).success(true).record(record).state(record.getState()).message(msg).build();
                }
                // Miss reasons: -14 for an IP type mismatch, -11 for an expired record, -12 for a
                // record that is absent or has invalid IPs; the reason string is what the log
                // below reports.
                reason = StringDecryptor.decryptString(new byte[]{}, 111);
                new DnsResponse.Builder(ctx, this).record(record).code(-14).success(false).message(reason).build();
            } else {
                reason = StringDecoder.decodeString(new byte[]{}, 136);
                new DnsResponse.Builder(ctx, this).record(record).code(-11).success(false).message(reason).build();
            }
        } else {
            reason = StringDecoder.decodeString(new byte[]{}, 54);
            new DnsResponse.Builder(ctx, this).record(record).code(-12).message(reason).build();
        }
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 185), reason);
        }
        // With no next interceptor nothing can fall back, so the miss ends here as code -13 and
        // the cache is left as it was.
        if (ctx.getNext() == null) {
            String reason2 = StringDecryptor.decryptString(new byte[]{}, 50);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 90), reason2);
            }
            return new DnsResponse.Builder(ctx, this).code(-13).message(reason2).build();
        }
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[]{}, 157), StringDecoder.decodeString(new byte[]{}, 140) + ctx.getNext().getName() + StringDecoder.decodeString(new byte[]{}, 167));
        }
        // The next interceptors resolve the host, and their response is returned to the caller
        // whether or not it is cached.
        DnsResponse response = ctx.proceed();
        DnsRecord temp = response.getRecord();
        // Store a usable result from the rest of the chain in the cache
        if (temp != null && !temp.isIpInvalid() && !temp.isFailed()) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 127), StringDecryptor.decryptString(new byte[]{}, 244) + Arrays.toString(temp.getIps()));
            }
            // Replaces whatever entry sat under this key, including an expired or type-mismatched
            // one; a failed or invalid-IP result skips this step, so the old entry stays.
            manager.putEntry(request.getCacheKey(), temp);
            return response;
        }
        return response;
    }
}
