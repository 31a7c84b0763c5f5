/*
 * Makes sure a resource URL is in the disk cache, returning 0 on success and 1 on failure and
 * reporting the same outcome to the optional listener; a cache hit skips the download.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.ads.strings.StringDecoder;

public class ResourcePreloadTask implements Callable<Integer> {

    private String url;
    private AdListener listener;

    public ResourcePreloadTask(String context, String url, AdListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails with code 402122 before any cache lookup; an empty string is not caught
        // here.
        if (url == null) {
            if(listener != null){
                listener.onFailure(new AdError(402122, StringDecoder.decode(new byte[]{}, 64),null, null));
            }
            return 1;
        }
        boolean have = DiskCache.getInstance().hasData(url);
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 26) + have);
        if (have) {
            if(listener != null){
                listener.onSuccess();
            }
            return 0;
        }
        DownloadRequest proxy = new DownloadRequest(url, null);
        HttpRequestTask proxyTask = new HttpRequestTask(proxy);
        try {
            // A RequestException escaping retryRequest ends the task as a failure carrying that
            // exception's code and message.
            proxyTask.retryRequest(3);
        } catch (RequestException e) {
            if(listener != null){
                listener.onFailure(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
            }
            return 1;
        }
        // Success here rests only on retryRequest returning normally; the cache is not checked
        // again.
        if(listener != null){
            listener.onSuccess();
        }
        return 0;
    }
}
