/*
 * Context of one request as interceptors see it: the config, the HttpRequest with its server
 * cursor, the TLS factory and verifier, an optional listener, and the DnsCacheManager returned by
 * getDispatcher.
 */
package com.vivo.httpdns.call;

import com.vivo.httpdns.cache.DnsCacheManager;
import com.vivo.httpdns.chain.CallListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 一次请求的上下文
 */
public interface Call<T> {
    Config getConfig();

    HttpRequest getRequest();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getHostnameVerifier();

    CallListener<T> getListener();

    DnsCacheManager getDispatcher();
}
