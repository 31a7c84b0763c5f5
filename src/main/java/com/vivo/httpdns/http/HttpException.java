/*
 * Checked exception for a request that cannot be sent at all, such as one with no server URL or a
 * bad URL, optionally wrapping the cause.
 */
package com.vivo.httpdns.http;

/**
 * 请求无法发出（没有服务器、地址不合法等）
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
