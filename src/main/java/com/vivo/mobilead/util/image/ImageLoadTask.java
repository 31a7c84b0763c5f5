/*
 * Downloads one image URL into the disk cache if it is not already there, then reads it back in
 * the form its suffix calls for. URLs with one suffix come back as a File on Android P and later
 * or as raw bytes earlier; all others come back as a decoded Bitmap. call returns a LoadResult
 * whose error is set on download failure, and it notifies no one itself. The caller then picks one
 * notify method, which posts each collected callback to CallbackExecutor and empties the list.
 */
package com.vivo.mobilead.util.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.DownloadRequest;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.CallbackExecutor;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ImageLoadTask implements Callable<LoadResult> {

    /**
     * Holds the url that call and every notification read.
     */
    public Builder params;

    /**
     * Vector, so add and clear calls on the callback list are synchronized.
     */
    public List<ImageLoadCallback> callbacks;

    public ImageLoadTask(Builder builder) {
        params = builder;
        callbacks = new Vector<>();
        if (builder.callback != null) {
            callbacks.add(builder.callback);
        }
    }

    @Override
    public LoadResult call() {
        String url = params.url;
        boolean gif = false;
        // This suffix test decides the output form below. A null or empty url counts as not
        // matching.
        if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 94))) {
            gif = true;
        }
        // On a cache hit the download is skipped entirely.
        boolean hasCache = DiskCache.getInstance().hasData(url);
        //下载图片
        LoadResult loadResult = new LoadResult();
        if (!hasCache) {
            DownloadRequest downloadRequest = new DownloadRequest(url, null);
            HttpRequestTask requestTask = new HttpRequestTask(downloadRequest);
            try {
                Object result = requestTask.retryRequest(1);
                // A result of any other type is treated as success, and the cache read below
                // decides the outcome.
                if (result instanceof DownloadRequest.Result) {
                    DownloadRequest.Result downloadResult = (DownloadRequest.Result) result;
                    if (!downloadResult.success) {
                        loadResult.error = new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 111), 40214);
                        return loadResult;
                    }
                }
            } catch (RequestException e) {
                // A request failure logs the exception message and returns the same code, 40214,
                // as an unsuccessful download, with a different message.
                String msg = StringDecryptor.decryptString(new byte[]{}, 218) + e.getMessage();
                LogUtil.error(StringDecoder.decode(new byte[]{}, 235), msg);
                loadResult.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 19), 40214);
                return loadResult;
            }
        }
        //加载本地缓存
        if (gif) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                loadResult.file = DiskCache.getInstance().getFile(url);
            } else {
                loadResult.bytes = DiskCache.getInstance().getBytes(url);
            }
        } else {
            loadResult.bitmap = DiskCache.getInstance().getBitmap(url);
        }
        return loadResult;
    }

    public void addCallback(ImageLoadCallback callback) {
        callbacks.add(callback);
    }

    public void notifyBitmapLoaded(final Bitmap bitmap) {
        try {
            for (ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    runOnExecutor(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(params.url, bitmap);
                        }
                    });
                }
            }
            // Clearing after posting means each callback receives one result. The posted runnables
            // have already captured their callbacks, so clearing does not cancel them.
            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 119), msg);
        }
    }

    public void notifyBytesLoaded(final byte[] bytes, final File file) {
        try {
            for (ImageLoadCallback callback : callbacks) {
                if (callback != null) {
                    runOnExecutor(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBytesLoaded(params.url, bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 51), msg);
        }

    }

    /**
     * Unlike the two success notifications, this method lets an exception propagate to its caller.
     */
    public void notifyError(final VivoAdError error) {
        for (ImageLoadCallback callback : callbacks) {
            if (callback != null) {
                runOnExecutor(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onLoadFailed(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void runOnExecutor(SafeRunnable runnable) {
        CallbackExecutor.getInstance().post(runnable);
    }

    /**
     * Takes a url and at most one callback. Further callbacks are attached with addCallback after
     * build.
     */
    public static class Builder {
        /**
         * The annotation only marks intent; the constructor does not reject null.
         */
        @NonNull
        private String url;

        private ImageLoadCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(ImageLoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoadTask build() {
            return new ImageLoadTask(this);
        }

    }

}
