/*
 * Downloads one ad resource and saves the body in DiskCache, keyed by the request URL. parse
 * reports through Result whether DiskCache.putData accepted the body.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.HashMap;
import java.util.Map;

/**
 * GET request that stores the response body (an image, video or other ad resource) in the disk cache under its URL.
 */
public class DownloadRequest extends AbstractRequest<DownloadRequest.Result> {

    /** Whether the resource was stored. */
    public static class Result {
        public final boolean success;

        public Result(boolean success) {
            this.success = success;
        }
    }

    /**
     * Request type of a plain download: neither the parameter GET (1) nor the form POST (2), whose request
     * methods HttpRequestTask sets by (hidden) name; this one keeps the connection's default method, GET.
     */
    public static final int TYPE_DOWNLOAD = 0;

    public DownloadRequest(String url, RequestConfig listener) {
        super(TYPE_DOWNLOAD, url, listener);
    }

    @Override
    public Result parse(HttpResponse response) throws RequestException {
        // A null response or a null body yields Result(false) without touching the cache.
        if (response == null || response.content == null) {
            return new Result(false);
        }
        return new Result(DiskCache.getInstance().putData(getUrl(), response.content));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns a new empty map on each call, adding no headers of its own.
        return new HashMap<>();
    }
}
