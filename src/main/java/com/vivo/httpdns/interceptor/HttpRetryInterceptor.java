/*
 * Repeats the rest of the chain for the same request until it yields a response with a non-empty
 * DnsRecord or the request reports that it cannot retry. The request must be an HttpRequestImpl,
 * because canRetry and increaseRetry are called on it; any other request type fails the cast. The
 * retry count lives in the request, so this interceptor keeps no state of its own.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.http.HttpRequestImpl;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 请求重试拦截器
 *
 */
public class HttpRetryInterceptor extends AbstractConfigLoader<DnsResponse> {
    private static final String TAG = null;

    public HttpRetryInterceptor() {
        super(StringDecryptor.decode(new byte[]{}, 21));
    }

    /**
     * A response counts as valid only if the response, its record and the record's contents are
     * all present; any other case triggers another attempt.
     */
    private boolean isResultValid(DnsResponse response) {
        if (response == null) {
            return false;
        }
        DnsRecord record = response.getRecord();
        if (record == null) {
            return false;
        }
        if (record.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> chainContext) throws IOException {
        HttpRequestImpl request = (HttpRequestImpl) chainContext.getCall().getRequest();

        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String oriHost = StringDecoder.decode(new byte[]{}, 23) + request.getHost();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 173), oriHost);
        }

        DnsResponse response = chainContext.proceed();

        // increaseRetry runs before each repeat. The last response is returned even when it is
        // still invalid.
        while (!this.isResultValid(response) && request.canRetry()) {
            request.increaseRetry();

            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String logMsg = StringDecoder.decode(new byte[]{}, 139) + request.getHost();
                HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 190), logMsg);
            }

            response = chainContext.proceed();
        }

        return response;
    }
}
