/*
 * Hooks around each interceptor: start before it runs, response only when it returns, end always.
 */
package com.vivo.httpdns.chain;

/**
 * 拦截器链上每一层调用的开始、结果和结束
 */
public interface CallListener<T> {
    void onCallStart(Chain.ChainContext<T> context, Chain<T> chain);

    void onCallResponse(Chain.ChainContext<T> context, Chain<T> chain, T response);

    void onCallEnd(Chain.ChainContext<T> context, Chain<T> chain);
}
