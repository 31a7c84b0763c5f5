/*
 * Builds an ordered list of interceptors for each DNS lookup, chosen from the request's flags and
 * the configured strategy, then runs that list as a chain and returns its DnsResponse. Fallback
 * requests get a DnsCacheInterceptor and have their request method set to 2 or 6, while other
 * requests get a CacheResolver and keep their method. Within a branch, the strategy decides
 * whether the local DnsInterceptor runs before the HTTP path (RetryInterceptor plus
 * HttpInterceptor), after it, or alone. selectProvider picks the parser each HttpInterceptor uses.
 */
package com.vivo.httpdns.call;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.httpdns.chain.CallListener;
import com.vivo.httpdns.chain.RealChain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.interceptor.CacheResolver;
import com.vivo.httpdns.interceptor.DnsInterceptor;
import com.vivo.httpdns.interceptor.GuaranteedIpResolver;
import com.vivo.httpdns.interceptor.HttpInterceptor;
import com.vivo.httpdns.interceptor.HttpRetryInterceptor;
import com.vivo.httpdns.interceptor.RetryInterceptor;
import com.vivo.httpdns.interceptor.cache.DnsCacheInterceptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.parse.DefaultResultParser;
import com.vivo.httpdns.parse.ErrorResultParser;
import com.vivo.httpdns.parse.HostResultParser;
import com.vivo.httpdns.parse.ResultFactory;
import com.vivo.httpdns.parse.TextResultParser;
import com.vivo.httpdns.response.parse.UnknownResultParser;
import com.vivo.httpdns.resolve.DnsService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 使用拦截器来维护请求链路
 */
public class InterceptorCall extends BaseCall<DnsResponse> {

    private static final String TAG = null;

    public InterceptorCall(DnsService client, HttpRequest request,
                           Config config, SSLSocketFactory factory,
                           HostnameVerifier verifier, CallListener<DnsResponse> listener) {
        super(client, request, config, factory, verifier, listener);
    }

    /**
     * 选取数据解析器
     */
    private ResultFactory selectProvider() {
        // Maps the configured provider number to a parser: 1 gives DefaultResultParser, 2
        // HostResultParser, 3 TextResultParser and 4 ErrorResultParser. Any other value, such as 0
        // or 7, falls through to UnknownResultParser. A new parser is created on each call, so
        // every HttpInterceptor gets its own instance.
        int _provider = config.getProvider();
        if (_provider == 1) {
            return new DefaultResultParser();
        } else if (_provider == 2) {
            return new HostResultParser();
        } else if (_provider == 3) {
            return new TextResultParser();
        } else if (_provider == 4) {
            return new ErrorResultParser();
        }
        //不支持的解析器类型，直接返回
        return new UnknownResultParser();
    }

    @Override
    public DnsResponse execute() throws IOException {
        // Only the branch that matches the request adds to this list. When none matches, for
        // example a non-fallback, non-local, non-HTTP-only request with strategy 3, the list stays
        // empty and is still handed to RealChain.
        List interceptors = new ArrayList<>();
        // Fallback is tested before local-only and strategy, so a fallback request never reaches
        // the HTTP-only branch below, whatever isHttpOnly returns.
        if (request.isFallback()) {
            if (request.isLocalOnly()) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 203),
                            StringDecryptor.decrypt(new byte[]{}, 92));
                }
                // A local-only fallback uses method 2 and has no HTTP interceptor, so only the
                // cache interceptor and the local DnsInterceptor follow the retry interceptor.
                request.setMethod(2);
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new DnsInterceptor());
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 142),
                            StringDecryptor.decrypt(new byte[]{}, 80));
                }
                // Strategy 0 also uses method 2 with no HTTP lookup, but it ends with
                // GuaranteedIpResolver after the local resolver.
                request.setMethod(2);
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new DnsInterceptor());
                interceptors.add(new GuaranteedIpResolver());
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 202),
                            StringDecryptor.decrypt(new byte[]{}, 227));
                }
                // Strategies 1 and 2 switch the method to 6 and add the HTTP path. Here the local
                // DnsInterceptor comes before RetryInterceptor and HttpInterceptor.
                request.setMethod(6);
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new DnsInterceptor());
                interceptors.add(new RetryInterceptor());
                interceptors.add(new HttpInterceptor(selectProvider()));
                interceptors.add(new GuaranteedIpResolver());
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 130),
                            StringDecryptor.decrypt(new byte[]{}, 233));
                }
                // This branch has the same members as strategy 1, but HttpInterceptor comes before
                // DnsInterceptor, so the order is the only difference between the two.
                request.setMethod(6);
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new DnsCacheInterceptor());
                interceptors.add(new RetryInterceptor());
                interceptors.add(new HttpInterceptor(selectProvider()));
                interceptors.add(new DnsInterceptor());
                interceptors.add(new GuaranteedIpResolver());
            }
        } else {
            // Non-fallback requests leave the request method unchanged and put CacheResolver in
            // the second position instead of DnsCacheInterceptor.
            if (request.isLocalOnly()) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 250),
                            StringDecoder.decode(new byte[]{}, 180));
                }
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new CacheResolver());
                interceptors.add(new DnsInterceptor());
            } else if (request.isHttpOnly()) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 178),
                            StringDecryptor.decrypt(new byte[]{}, 186));
                }
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new CacheResolver());
                interceptors.add(new RetryInterceptor());
                interceptors.add(new HttpInterceptor(selectProvider()));
            } else if (config.getStrategy() == 0) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 189),
                            StringDecryptor.decrypt(new byte[]{}, 80));
                }
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new CacheResolver());
                interceptors.add(new DnsInterceptor());
                interceptors.add(new GuaranteedIpResolver());
            } else if (config.getStrategy() == 1) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 35),
                            StringDecoder.decode(new byte[]{}, 164));
                }
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new CacheResolver());
                interceptors.add(new DnsInterceptor());
                interceptors.add(new RetryInterceptor());
                interceptors.add(new HttpInterceptor(selectProvider()));
                interceptors.add(new GuaranteedIpResolver());
            } else if (config.getStrategy() == 2) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecryptor.decrypt(new byte[]{}, 109),
                            StringDecryptor.decrypt(new byte[]{}, 84));
                }
                interceptors.add(new HttpRetryInterceptor());
                interceptors.add(new CacheResolver());
                interceptors.add(new RetryInterceptor());
                interceptors.add(new HttpInterceptor(selectProvider()));
                interceptors.add(new DnsInterceptor());
                interceptors.add(new GuaranteedIpResolver());
            }
        }
        //开启请求
        RealChain<DnsResponse> chain = new RealChain<>(interceptors, 0, this);
        // The chain starts at index 0, which in every non-empty branch is HttpRetryInterceptor.
        // execute returns the chain's result directly.
        return chain.proceed();
    }
}
