/*
 * Keeps the body stream under two names: inputStream and content point at the same stream, so
 * reading through one consumes what the other would return.
 */
package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** The body stream and headers of an HTTP answer. */
public class HttpResponse {
    public final InputStream inputStream;
    public final InputStream content;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.content = inputStream;
        this.headers = headers;
    }
}
