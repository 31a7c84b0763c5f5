/*
 * Loads images by URL for callers. It serves the disk cache directly when the data is already
 * there and otherwise runs an ImageLoadTask that downloads it. A static map keyed by URL tracks
 * tasks in flight, so a later request for the same URL joins the running task's callbacks instead
 * of downloading again. The work runs on ThreadUtils2 threads, which wait up to ten seconds for a
 * task result, and results reach callbacks through CallbackExecutor. A private HandlerThread runs,
 * in order, the posted steps that add callbacks to tasks and remove tasks from the shared map.
 */
package com.vivo.mobilead.util.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.CallbackExecutor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;

public class ImageLoader {

    /**
     * Static, so tasks in flight are shared by any loader instance. Each entry is removed on the
     * handler thread after its load finishes.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap();

    private HandlerThread thread;

    private Handler handler;

    /**
     * Carries out one load request off the caller's thread, submitted by load through
     * ThreadUtils2.execute2.
     */
    public static class LoadRunnable extends SafeRunnable {
        public final ImageLoader imageLoader;
        public final String url;
        public final ImageLoadCallback callback;

        public LoadRunnable(ImageLoader imageLoader, String url, ImageLoadCallback callback) {
            this.imageLoader = imageLoader;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void safelyRun() {
            Bitmap bitmap = null;
            byte[] bytes = null;
            File file = null;
            // Picks which cache read to try with a suffix test like the one in ImageLoadTask.
            boolean gif = url.endsWith(StringDecryptor.decryptString(new byte[]{}, 145));
            if (gif) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    file = DiskCache.getInstance().getFile(url);
                } else {
                    bytes = DiskCache.getInstance().getBytes(url);
                }
            } else {
                bitmap = DiskCache.getInstance().getBitmap(url);
            }
            // Any non-null value counts as a cache hit, and a Bitmap takes precedence over bytes
            // or a file in the callback below.
            if (bitmap != null || bytes != null || file != null) {
                final Bitmap finalBitmap = bitmap;
                final byte[] finalBytes = bytes;
                final File finalFile = file;
                CallbackExecutor.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (finalBitmap != null) {
                            if (callback != null) {
                                callback.onBitmapLoaded(url, finalBitmap);
                            }
                        } else {
                            if (callback != null) {
                                callback.onBytesLoaded(url, finalBytes, finalFile);
                            }
                        }
                    }
                });
            } else {
                // When a task for this url is already running, the callback is attached on the
                // handler thread and this runnable returns without waiting. With a null callback,
                // execution falls through and starts a new task that replaces the map entry.
                ImageLoadTask loadTask = getTasks().get(url);
                if (loadTask != null) {
                    if (callback != null) {
                        imageLoader.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // 同一url已在加载中，追加回调
                                ImageLoadTask runningTask = getTasks().get(url);
                                if (runningTask != null) {
                                    runningTask.addCallback(callback);
                                }
                            }
                        });
                        return;
                    }
                }
                loadTask = new ImageLoadTask.Builder(url).setCallback(callback).build();
                // Registered before submission so that concurrent requests for the same url find
                // it.
                getTasks().put(url, loadTask);
                ImageLoadTask finalTask = loadTask;
                // This thread blocks on the Future for up to ten seconds. A timeout, an
                // interruption or an execution exception goes to the catch below, and the task is
                // not cancelled.
                Future future = ThreadUtils2.submit2(loadTask);
                try {
                    LoadResult result = (LoadResult) future.get(10, TimeUnit.SECONDS);
                    if (result.error == null) {
                        // A second suffix test chooses the notification. A bitmap notification can
                        // carry null if the cache read returned nothing.
                        if (!url.endsWith(StringDecryptor.decryptString(new byte[]{}, 74))) {
                            finalTask.notifyBitmapLoaded(result.bitmap);
                        } else {
                            finalTask.notifyBytesLoaded(result.bytes, result.file);
                        }
                    } else {
                        finalTask.notifyError(result.error);
                    }
                } catch (Exception e) {
                    if (finalTask != null) {
                        // Reports code 402110 for any failure while waiting. notifyError also
                        // empties the callback list.
                        finalTask.notifyError(new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 14), 402110));
                    }
                } finally {
                    // Removal is posted to the handler thread, so it runs in order with the
                    // addCallback posts for this url.
                    imageLoader.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getTasks().remove(url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Double-checked singleton. It is volatile so the instance published inside the lock is seen
     * fully built.
     */
    private static volatile ImageLoader instance;

    /**
     * Starts a dedicated HandlerThread, never quit here, whose Handler runs the map updates posted
     * by LoadRunnable.
     */
    private ImageLoader() {
        thread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 192));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * With a null callback the image only ends up in the disk cache.
     */
    public void load(String url) {
        load(url, null);
    }

    /**
     * A null or empty url fails at once with code 40219 through CallbackExecutor, without touching
     * the cache. Otherwise the cache lookup and any download run on ThreadUtils2.
     */
    public void load(final String url, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            CallbackExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onLoadFailed(new VivoAdError(StringDecryptor.decryptString(new byte[]{}, 77), 40219));
                    }
                }
            });
        } else {
            ThreadUtils2.execute2(new LoadRunnable(this, url, callback));
        }
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Returns the shared map itself, so changes made through it affect which requests join a
     * running task.
     */
    public static ConcurrentHashMap<String, ImageLoadTask> getTasks() {
        return tasks;
    }
}
