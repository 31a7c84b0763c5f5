/*
 * Resolves a host from a per-host string of guaranteed IPs held in the call's Config. A forbidden
 * Config returns -2 and a disabled feature returns -33, both without calling proceed. Otherwise
 * the string is split, each IP is filtered against the Config's error IPs or patterns, and the
 * survivors become a DnsRecord returned with code 30. An empty string (-32) or no survivors (-31)
 * hands the lookup to the next interceptor when one exists, and otherwise returns that failure.
 */
package com.vivo.httpdns.interceptor;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class GuaranteedIpResolver extends AbstractConfigLoader<DnsResponse> {
    private static final String logTag = null;

    public GuaranteedIpResolver() {
        super(StringDecryptor.decryptString(new byte[]{}, 97));
    }

    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> ctx) throws IOException {
        DnsResponse response;
        Config config = ctx.getCall().getConfig();
        String hostname = ctx.getCall().getRequest().getHost();
        // Checked before the enable flag, so a forbidden Config reports -2 even when guaranteed
        // IPs are enabled.
        if (config.isForbiden()) {
            response = new DnsResponse.Builder(ctx, this).code(-2).message(StringDecryptor.decryptString(new byte[]{}, 65)).build();
        } else if (!config.isIpGuaranteedEnable()) {
            String reason = StringDecryptor.decryptString(new byte[]{}, 167);
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 243), reason);
            }
            response = new DnsResponse.Builder(ctx, this).code(-33).message(reason).build();
        } else {
            String rw = config.getGuaranteedIps(hostname);
            String reason2;
            // TextUtils.isEmpty treats null and empty alike, so a host with no configured entry
            // ends up as -32.
            if (!TextUtils.isEmpty(rw)) {
                String[] ips = rw.split(StringDecryptor.decryptString(new byte[]{}, 110));
                // String.split drops trailing empty strings, so a string made only of separators
                // yields length 0 and falls through to -31.
                if (ips.length > 0) {
                    // Keep only the guaranteed IPs that pass the error IP filter
                    List<String> guaranteedIpList = new ArrayList<>();
                    for (String ip : ips) {
                        if (HttpDnsUtils.isAllowedHost(ip, config.getErrorIpsOrRegexs())) {
                            guaranteedIpList.add(ip);
                        }
                    }
                    if (guaranteedIpList.size() > 0) {
                        // Example: three configured IPs with one rejected by the filter give a
                        // two-element array in the record, in configured order.
                        DnsRecord entry = DnsRecord.create(hostname, (String[]) guaranteedIpList.toArray(new String[guaranteedIpList.size()]));
                        String msg = StringDecoder.decodeString(new byte[]{}, 144) + hostname + StringDecoder.decodeString(new byte[]{}, 64) + guaranteedIpList;
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 114), msg);
                        }
                        // A success returns at once without proceed, so later interceptors do not
                        // run for this host.
                        return new DnsResponse.Builder(ctx, this).success(true).code(30).record(entry).state(8).message(msg).build();
                    }
                }
                reason2 = StringDecryptor.decryptString(new byte[]{}, 46);
                response = new DnsResponse.Builder(ctx, this).code(-31).message(reason2).build();
            } else {
                reason2 = StringDecryptor.decryptString(new byte[]{}, 72);
                response = new DnsResponse.Builder(ctx, this).code(-32).message(reason2).build();
            }
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 143), reason2);
            }
            // The failure response built above is returned only when this is the last interceptor;
            // otherwise the next one's result replaces it entirely.
            if (ctx.getNext() != null) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.warn(StringDecoder.decodeString(new byte[]{}, 94), StringDecoder.decodeString(new byte[]{}, 208) + ctx.getNext().getName() + StringDecryptor.decryptString(new byte[]{}, 187));
                }
                return ctx.proceed();
            }
            return response;
        }
        // Reached only by the -2 and -33 branches, which never consult the next interceptor.
        return response;
    }
}
