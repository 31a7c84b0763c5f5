/*
 * Receives the parsed result untyped, so the receiver must cast it, for example to
 * DownloadRequest.Result.
 */
package com.vivo.mobilead.net;

/** Receives the parsed result of a request. */
public interface RequestConfig {
    void onResult(Object result);
}
