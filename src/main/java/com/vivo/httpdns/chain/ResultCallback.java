/*
 * Async callback for a request's result, or its error code and message.
 */
package com.vivo.httpdns.chain;

/**
 * 异步请求结果回调
 */
public interface ResultCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
