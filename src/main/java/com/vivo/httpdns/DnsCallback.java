/*
 * Generic async callback carrying a result, or an error code and message.
 */
package com.vivo.httpdns;

/**
 * 异步解析回调
 */
public interface DnsCallback<T> {
    void succeed(T result);

    void failed(int code, String msg);
}
