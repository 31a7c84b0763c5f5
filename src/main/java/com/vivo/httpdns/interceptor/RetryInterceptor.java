/*
 * Repeats the rest of the chain, switching the request to another server after each invalid
 * result, until a response holds a non-empty DnsRecord or switchServer returns false. The request
 * is cast to HttpRequestImpl, so any other request type fails here. The server choice is held by
 * the request, not by this class.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.http.HttpRequest;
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
public class RetryInterceptor extends AbstractConfigLoader<DnsResponse> {
    private static final String TAG = null;

    public RetryInterceptor() {
        super(StringDecryptor.decode(new byte[]{}, 15));
    }

    /**
     * A null response, a null record or an empty record counts as a failure that may lead to a
     * server switch.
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
        HttpRequest request = (HttpRequestImpl) chainContext.getCall().getRequest();
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String hostname = StringDecoder.decode(new byte[]{}, 236) + request.getServerAddress();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 93), hostname);
        }
        DnsResponse response = chainContext.proceed();
        // Because && short-circuits, switchServer is called only after an invalid result, so a
        // good first answer never changes the server. If switching fails, the last invalid
        // response is returned.
        while (!isResultValid(response) && request.switchServer()) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                String hostname = StringDecoder.decode(new byte[]{}, 14) + request.getServerAddress();
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 95), hostname);
            }
            response = chainContext.proceed();
        }
        return response;
    }
}
