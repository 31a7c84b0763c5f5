/*
 * Interceptor contract: each Chain gets a ChainContext, may call proceed() to run the rest of the
 * chain, and returns a result or throws IOException.
 */
package com.vivo.httpdns.chain;

import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.http.ServerAddress;

import java.io.IOException;

/**
 * 拦截器链中的一环
 */
public interface Chain<T> {
    String getName();

    T intercept(ChainContext<T> context) throws IOException;

    /**
     * 拦截器执行时的上下文，proceed()执行下一环
     */
    interface ChainContext<T> {
        T proceed() throws IOException;

        Chain<T> getNext();

        /**
         * 当前请求使用的解析服务器，没有可用服务器时为null
         */
        ServerAddress dnsServer();

        Call<T> getCall();
    }
}
