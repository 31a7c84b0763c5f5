/*
 * Resolves the request's host with the platform resolver (InetAddress.getByName) as one link in an
 * interceptor chain and turns the outcome into a DnsResponse. It first checks the request's type
 * limits for type 2, either passing straight on to the next interceptor or returning code -44 when
 * it is the last link. A resolved address becomes a one-IP DnsRecord and is screened against the
 * config's error IP list. A screened hit returns at once, while every other outcome is replaced by
 * the next interceptor's result when one exists.
 */
package com.vivo.httpdns.interceptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * DNS
 *
 */
public class DnsInterceptor extends AbstractConfigLoader<DnsResponse> {

    private static final String TAG = null;

    public DnsInterceptor() {
        super(StringDecryptor.decode(new byte[]{}, 128));
    }

    /**
     * errorMsg and ip start empty, so a failed lookup leaves ip empty and selects the -22 branch
     * below.
     */
    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> chainContext) throws IOException {
        String errorMsg = "";
        String ip = "";
        String hostname;
        HttpRequest request = chainContext.getCall().getRequest();
        hostname = request.getHost();

        // skip this interceptor when type 2 is not allowed for the request
        if (request.isTypeLimited()) {
            // With type limits on and type 2 disallowed, no lookup is made: the chain moves on if
            // it can, otherwise code -44 is returned.
            if (!request.isTypeAllowed(2)) {
                if (chainContext.getNext() != null) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String header = StringDecoder.decode(new byte[]{}, 178) + chainContext.getNext().getName()
                                + StringDecryptor.decode(new byte[]{}, 228);
                        HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 73), header);
                    }
                    return chainContext.proceed();
                }
                String skipMsg = StringDecryptor.decode(new byte[]{}, 94);
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 48), skipMsg);
                }
                return new DnsResponse.Builder(chainContext, DnsInterceptor.this).setResultCode(-44)
                        .setMessage(skipMsg)
                        .build();
            }
            // Type 2 is marked as used before the lookup starts, so the mark holds even if
            // resolution then fails.
            request.markTypeUsed(2);
        }
        try {
            InetAddress address;
            // Any exception is caught below, not only a failed host lookup, and its text is kept
            // for the -22 message.
            address = InetAddress.getByName(hostname);
            if (address != null) {
                ip = address.getHostAddress();
            }
        } catch (Exception e) {
            errorMsg = e.toString();
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String toStr = e.toString();
                HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 36), toStr);
            }
        }

        String msg;
        DnsResponse dnsResponse;
        if (!TextUtils.isEmpty(ip)) {
            // The factory ignores the response and config it is given and builds a record holding
            // the request host and the single IP passed to it.
            DnsResponse.Builder builder = new DnsResponse.Builder(chainContext, DnsInterceptor.this).setResult(ip, new ResultFactory() {
                @Override
                public DnsRecord create(DnsResponse dnsResponse, HttpRequest request, Config config, String ip) {
                    return DnsRecord.create(request.getHost(), new String[]{ip});
                }
            });

            // When isAllowedHost returns true for the IP against the configured error IPs, the
            // response returns right away with code 20, the error-IP flag and type 2, skipping any
            // later interceptor.
            boolean containErrorIp = !HttpDnsUtils.isAllowedHost(ip, chainContext.getCall().getConfig().getErrorIpsOrRegexs());
            if (!containErrorIp) {
                String errorIpMsg = StringDecoder.decode(new byte[]{}, 155) + ip;
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 28), errorIpMsg);
                }
                return builder.setResultCode(20).setErrorIp(true).setType(2).setMessage(errorIpMsg).build();
            }
            msg = StringDecoder.decode(new byte[]{}, 210) + ip;
            dnsResponse = builder.setResultCode(-21).setMessage(msg).build();
        } else {
            msg = StringDecoder.decode(new byte[]{}, 0) + errorMsg;
            dnsResponse = new DnsResponse.Builder(chainContext, DnsInterceptor.this).setResultCode(-22).setMessage(msg).build();
        }

        boolean logEnabled = HttpDnsLogger.INTERNAL_DEBUG;
        if (logEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 246), msg);
        }
        // A later interceptor's result replaces the -21 or -22 response built here, so a
        // successful system lookup is kept only when this is the last link.
        if (chainContext.getNext() != null) {
            if (logEnabled) {
                String header = StringDecryptor.decode(new byte[]{}, 150)
                        + chainContext.getNext().getName() + StringDecryptor.decode(new byte[]{}, 107);
                HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 195), header);
            }
            dnsResponse = chainContext.proceed();
        }
        return dnsResponse;
    }
}
