/*
 * Queues download tasks on one background thread, streams each HTTP GET response into a .part file
 * under the app's downloads folder, then renames it to the final name. Progress, success and
 * failure are posted to the main looper, so the task's listener always runs on the UI thread. A
 * task is a small builder that holds the URL, an optional file name or tag, and the listener. The
 * manager is a single shared instance tied to the application context.
 */
package app.download.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.task.util.Logger;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files into the app's own files ({@code files/downloads}), one task at a time,
 * and tells the task's listener (on the main thread) how far it got, where the file is, or why it failed.
 */
public class DownloadManager2 {
    private static final String TAG = "DownloadManager2";
    /** Folder under getFilesDir() that downloads land in. */
    public static final String DOWNLOAD_DIR = "downloads";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile DownloadManager2 instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * One worker thread runs tasks one after another in submit order, so two tasks never write at
     * the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onProgress(DownloadTask task, int percent);

        void onFinished(DownloadTask task, File file);

        void onFailed(DownloadTask task, String message);
    }

    public static class DownloadTask {
        private final String url;
        private String fileName;
        private String tag;
        private DownloadListener listener;

        public DownloadTask(String url) {
            this.url = url;
        }

        public DownloadTask setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadTask setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadTask setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }

        public String getTag() {
            return tag;
        }
    }

    private DownloadManager2(Context context) {
        this.context = context;
    }

    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    // Falls back to the passed context when getApplicationContext returns null.
                    instance = new DownloadManager2(app == null ? context : app);
                }
            }
        }
        return instance;
    }

    public File getDownloadDir() {
        // Not created here; download creates it on first use.
        return new File(context.getFilesDir(), DOWNLOAD_DIR);
    }

    public void submit(final DownloadTask task) {
        // Returns at once; all network and file work happens on the executor thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(final DownloadTask task) {
        HttpUrl url = TextUtils.isEmpty(task.url) ? null : HttpUrl.parse(task.url);
        // Empty or unparsable URLs fail before any folder or file is touched.
        if (url == null) {
            failed(task, "not a URL: " + task.url);
            return;
        }
        File dir = getDownloadDir();
        if (!dir.exists() && !dir.mkdirs()) {
            failed(task, "cannot create " + dir);
            return;
        }
        File target = new File(dir, fileNameOf(task, url));
        // Bytes go to name.part first, so an unfinished download never sits under the final name.
        File part = new File(dir, target.getName() + ".part");
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).get().build()).execute();
            ResponseBody body = response.body();
            // A non-2xx status fails before the part file is created; the response is still closed
            // in finally.
            if (!response.isSuccessful() || body == null) {
                failed(task, "HTTP " + response.code());
                return;
            }
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done*100 does not overflow; 4096 of 8192 bytes gives
                        // 50.
                        int percent = (int) (done * 100 / total);
                        // Posts only when the whole percent changes, so there are at most 101
                        // progress posts per file.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress(task, percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists()) {
                // The old file is deleted first because File.renameTo can fail when the target
                // exists on some platforms.
                target.delete();
            }
            if (!part.renameTo(target)) {
                failed(task, "cannot write " + target);
                return;
            }
            Logger.debug(TAG, "downloaded " + url + " -> " + target);
            finished(task, target);
        } catch (IOException e) {
            // An I/O error deletes the partial file, so a later submit of the same task starts
            // from zero.
            part.delete();
            failed(task, e.toString());
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** The task's file name, else its tag, else the last part of the URL's path. */
    private static String fileNameOf(DownloadTask task, HttpUrl url) {
        String name = task.fileName;
        if (TextUtils.isEmpty(name)) {
            name = task.tag;
        }
        if (TextUtils.isEmpty(name)) {
            java.util.List<String> segments = url.pathSegments();
            // For a path ending in '/' the last segment is empty, so the name falls through to the
            // timestamp.
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        }
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis();
        }
        // Slashes become underscores, so a tag of a/b is saved as a_b directly in the downloads
        // folder.
        return name.replace('/', '_');
    }

    private void progress(final DownloadTask task, final int percent) {
        // Without a listener nothing is posted.
        if (task.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onProgress(task, percent);
            }
        });
    }

    private void finished(final DownloadTask task, final File file) {
        if (task.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onFinished(task, file);
            }
        });
    }

    private void failed(final DownloadTask task, final String message) {
        // Failures are logged even when no listener is set.
        Logger.debug(TAG, "download failed: " + message);
        if (task.listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.listener.onFailed(task, message);
            }
        });
    }
}
