/*
 * Holds the outcome of one HTTP exchange; code stays -1 until a status is set, and only 200–299
 * counts as success.
 */
package com.vivo.httpdns.http;

/**
 * HTTP响应
 */
public class HttpResponse {
    public int code = -1;
    public String body;
    public String error;
    public Exception exception;

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean hasException() {
        return exception != null;
    }
}
