/*
 * Runs as a SafeRunnable: when DiskCache lacks the URL it fetches the URL over HTTP and stores the
 * body under it, then looks in the cache again and hands the callback the URL with the cached file
 * or null. The callback runs once per run, on the thread that runs the task, even for an empty
 * URL.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个资源（视频、图片）下载进磁盘缓存，完成后交出缓存文件；已缓存时直接交出，失败时交出 null
 */
public class CacheLoadTask extends SafeRunnable {
    private final String url;
    private final int fragmentPeriod;
    private final LoadCallback callback;

    public CacheLoadTask(String url, int fragmentPeriod, LoadCallback callback) {
        this.url = url;
        this.fragmentPeriod = fragmentPeriod;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        DiskCache cache = DiskCache.getInstance();
        File file = null;
        // A null or empty URL skips both the fetch and the lookup, leaving file null.
        if (url != null && url.length() > 0) {
            if (!cache.hasData(url)) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read limits stop a stalled server from holding the
                    // worker thread.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // Only 2xx responses are stored; a 404 or a redirect status stores nothing,
                    // and the lookup below then finds no data.
                    if (code >= 200 && code < 300) {
                        InputStream in = connection.getInputStream();
                        try {
                            cache.putData(url, in);
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("CacheLoadTask", "load failed: " + e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
            // The cache is checked again rather than trusting the download step, so every failure
            // path above ends with file null.
            if (cache.hasData(url)) {
                file = cache.getFile(url);
            }
        }
        if (callback != null) {
            callback.onResult(url, file);
        }
    }
}
