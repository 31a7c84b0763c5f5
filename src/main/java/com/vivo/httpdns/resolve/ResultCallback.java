/*
 * Package-private callback that receives one resolution result of type T.
 */
package com.vivo.httpdns.resolve;

/**
 * 解析结果回调（服务内部）
 */
interface ResultCallback<T> {
    void onResult(T result);
}
