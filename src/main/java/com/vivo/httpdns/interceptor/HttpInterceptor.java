/*
 * Queries the HTTP DNS service through HttpClient, using the call's request, config, socket
 * factory and hostname verifier, and maps each outcome to a DnsResponse with its own result code.
 * Type limits for type 4 are checked first and can skip the step entirely. A successful, non-empty
 * body is parsed through the injected ResultFactory and returned at once, whether or not its IPs
 * hit the error list. A forbidding config, a reported error, a bad status or an HttpException each
 * produce a failure response, which a later interceptor overrides if one is present.
 */
package com.vivo.httpdns.interceptor;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * HTTP dispatch and parse.
 */
public class HttpInterceptor extends AbstractConfigLoader<DnsResponse> {
    private static final String TAG = null;
    /**
     * Supplied by the constructor and used only to turn a successful body into a DnsRecord via
     * setResult.
     */
    private ResultFactory resultFactory;
    public HttpInterceptor(ResultFactory resultFactory) {
        super(StringDecoder.decode(new byte[]{}, 68));
        this.resultFactory = resultFactory;
    }

    /**
     * Only HttpException is caught around the request; any other exception from execute or from
     * parsing leaves this method.
     */
    @Override
    public DnsResponse intercept(Chain.ChainContext<DnsResponse> chainContext) throws IOException {
        //get request and config
        HttpRequest request = chainContext.getCall().getRequest();
        Config config = chainContext.getCall().getConfig();
        SSLSocketFactory sslSocketFactory = chainContext.getCall().getSocketFactory();
        HostnameVerifier hostnameVerifier = chainContext.getCall().getHostnameVerifier();

        // The client is built before the type check, so it is created even when this step is then
        // skipped.
        HttpClient httpClient = new HttpClient(request, config, sslSocketFactory, hostnameVerifier);

        // skip this interceptor when type 4 is not allowed for the request
        if (request.isTypeLimited()) {
            // With type limits on and type 4 disallowed, no request is sent: control passes to the
            // next interceptor when there is one, otherwise code -45 is returned.
            if (!request.isTypeAllowed(4)) {
                if (chainContext.getNext() != null) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        String header = StringDecryptor.decode(new byte[]{}, 30) + chainContext.getNext().getName()
                                + StringDecryptor.decode(new byte[]{}, 228);
                        HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 152), header);
                    }
                    return chainContext.proceed();
                }
                String msg = StringDecryptor.decode(new byte[]{}, 9);
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decode(new byte[]{}, 195), msg);
                }
                return new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                        .setResultCode(-45)
                        .setMessage(msg)
                        .build();
            }
            // Type 4 is marked as used before the forbidden check, so the mark is kept even when
            // no request is made.
            request.markTypeUsed(4);
        }

        String msg;
        DnsResponse dnsResponse;
        // When config.isForbiden() is true, execute is never called and code -2 is built.
        if (config.isForbiden()) {
            msg = StringDecryptor.decode(new byte[]{}, 255);
            dnsResponse = new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                    .setResultCode(-2)
                    .setMessage(msg)
                    .build();
        } else {
            try {
                HttpResponse httpResponse = httpClient.execute();

                // A reported error is checked before the status, so it yields code 1 with the HTTP
                // code even when isSuccessful would also be true.
                if (httpResponse.hasError()) {
                    msg = StringDecoder.decode(new byte[]{}, 46) + httpResponse.error;
                    dnsResponse = new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                            .setResultCode(1)
                            .setHttpCode(httpResponse.code)
                            .setMessage(msg)
                            .build();
                } else if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
                    // build the dns response from the body
                    dnsResponse = new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                            .setHttpCode(httpResponse.code)
                            .setResult(httpResponse.body, this.resultFactory)
                            .buildResult();

                    // A false result from filterIps against the configured error IPs marks the
                    // parsed record as containing an error IP. That case commits code 0 with type
                    // 4 and the error-IP flag instead of code 3.
                    boolean containErrorIp = !HttpDnsUtils.filterIps(dnsResponse.getRecord(),
                            chainContext.getCall().getConfig().getErrorIpsOrRegexs());
                    if (containErrorIp) {
                        String errorIpMsg = StringDecryptor.decode(new byte[]{}, 187) + httpResponse.body;
                        if (HttpDnsLogger.INTERNAL_DEBUG) {
                            HttpDnsLogger.info(StringDecryptor.decode(new byte[]{}, 190), errorIpMsg);
                        }
                        // The response from buildResult is adjusted through its setters and commit
                        // rather than being rebuilt.
                        dnsResponse.setErrorIp(true)
                                .setType(4)
                                .setResultCode(0)
                                .setHttpCode(httpResponse.code)
                                .setMessage(errorIpMsg)
                                .commit();
                        return dnsResponse;
                    }
                    msg = StringDecryptor.decode(new byte[]{}, 232) + httpResponse.body;
                    // Code 3 marks a clean parse. Both parse outcomes return here, so the chain
                    // never goes past a body that parsed.
                    dnsResponse.setResultCode(3)
                        .setHttpCode(httpResponse.code)
                        .setMessage(msg)
                        .commit();
                    return dnsResponse;
                } else {
                    // Reached for an unsuccessful status or an empty body. For example, a
                    // successful status with an empty body still lands here as code 4 carrying
                    // that status.
                    int status = httpResponse.code;
                    msg = StringDecoder.decode(new byte[]{}, 60) +
                            status + StringDecoder.decode(new byte[]{}, 83) + httpResponse.body;
                    dnsResponse = new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                            .setResultCode(4)
                            .setHttpCode(status)
                            .setMessage(msg)
                            .build();
                }
            } catch (HttpException e) {
                // An HttpException gives code 2 and uses -1 in place of an HTTP status.
                msg = StringDecoder.decode(new byte[]{}, 87) + e;
                dnsResponse = new DnsResponse.Builder(chainContext, HttpInterceptor.this)
                        .setResultCode(2)
                        .setHttpCode(-1)
                        .setMessage(msg)
                        .build();
            }
        }

        boolean logEnabled = HttpDnsLogger.INTERNAL_DEBUG;
        if (logEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 181), msg);
        }
        // Only failure responses reach this point, and a later interceptor's result replaces them.
        if (chainContext.getNext() != null) {
            if (logEnabled) {
                String header = StringDecryptor.decode(new byte[]{}, 61) +
                        chainContext.getNext().getName() + StringDecoder.decode(new byte[]{}, 90);
                HttpDnsLogger.warn(StringDecryptor.decode(new byte[]{}, 110), header);
            }
            dnsResponse = chainContext.proceed();
        }
        return dnsResponse;
    }
}
