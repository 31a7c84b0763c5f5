/*
 * Runs file downloads through a process-wide singleton on a two-thread pool. start records a
 * DownloadInfo in an in-memory map and submits it. The worker fetches the URL into the target file
 * and appends to an existing file when a Range request gets a 206 reply. Progress shows only
 * through the info's status and lastMod. pause, resume and cancel work by changing the status or
 * removing the map entry, which the worker checks before it starts and after each read.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.config.ConfigStore;
import com.vivo.ic.dm.config.NetworkChecker;
import com.vivo.ic.dm.network.ConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载管理：start()按ContentValues里的地址下载到文件，可暂停、继续（断点续传）、取消
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Keyed by download id; cancel removes entries, so a queued download then skips and
     * queryDownloads stops listing it.
     */
    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * Ids start at 1, so the -1 returned by start never matches a real download.
     */
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * At most two downloads transfer at once; further submissions wait in the executor queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private volatile Context context;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 启动下载模块：读取配置，并做一次网络探测
     */
    public void init(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConfigStore.getInstance().init(this.context);
        NetworkChecker.getInstance().checkOnce(this.context);
    }

    public boolean isInit() {
        return context != null;
    }

    /**
     * @return 下载id，没有下载地址时为-1
     */
    public long start(ContentValues values) {
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (TextUtils.isEmpty(uri)) {
            return -1;
        }
        String hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        String fileName = values.getAsString(Downloads.Impl.COLUMN_DATA);
        // The target path comes from COLUMN_DATA, otherwise from the hint; with neither, nothing
        // is stored and -1 is returned.
        if (TextUtils.isEmpty(fileName)) {
            fileName = hint;
        }
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(), uri, hint, fileName);
        downloads.put(info.getId(), info);
        submit(info);
        return info.getId();
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        // Only pending or running downloads (190–192) can be paused; a running worker sees the new
        // status after its next read and stops, leaving the partial file in place.
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        // Paused (193–196) or failed (400–599) downloads are resubmitted; running or successful
        // ones are ignored.
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            submit(info);
        }
    }

    public void cancel(long id) {
        // Removing the entry makes a queued task fail its containsKey check, and the paused status
        // stops a running transfer after its next read; the bytes already written stay on disk.
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            info.status = Downloads.Impl.STATUS_PAUSED_BY_APP;
        }
    }

    /**
     * 查询下载记录；selectionArgs不为空时只返回文件名在其中的记录
     */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        // Null selectionArgs returns every download; an empty array returns none.
        List<String> args = selectionArgs == null ? null : Arrays.asList(selectionArgs);
        for (DownloadInfo info : downloads.values()) {
            if (args == null || args.contains(info.getFileName())) {
                result.add(info);
            }
        }
        return result;
    }

    private void submit(final DownloadInfo info) {
        // Reset to pending before queueing, because download() only proceeds from the pending
        // state.
        info.status = Downloads.Impl.STATUS_PENDING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 同一条记录同一时间只允许一个线程下载
                synchronized (info) {
                    download(info);
                }
            }
        });
    }

    private void download(DownloadInfo info) {
        // A download that was paused or cancelled while queued is dropped here.
        if (info.status != Downloads.Impl.STATUS_PENDING || !downloads.containsKey(info.getId())) {
            return;
        }
        info.status = Downloads.Impl.STATUS_RUNNING;
        File file = new File(info.getFileName());
        // The size of a partial file from an earlier run decides whether to ask for a resume.
        long existing = file.exists() ? file.length() : 0;
        HttpURLConnection connection = null;
        try {
            // Type 2 with no proxy gives a direct connection; a URL whose connection is not HTTP
            // fails the cast and ends as a data error.
            connection = (HttpURLConnection) ConnectionFactory.getInstance().createConnection(new URL(info.uri), null, 2);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            // Example: with 1000 bytes on disk, a 206 reply appends from byte 1000, while a 200
            // reply rewrites the file from the start because append stays false.
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                // HTTP error replies keep their own code as the status, e.g. 404, so isStatusError
                // sees them; other codes, such as 304 or a 206 with no file on disk, become 495.
                info.status = code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR;
                return;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read and before writing, so a pause or cancel drops at
                    // most that one buffer and keeps the status the caller set.
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.lastMod = System.currentTimeMillis();
                }
            }
            // Reached only when the stream ends while the status is still running.
            info.status = Downloads.Impl.STATUS_SUCCESS;
        } catch (IOException | ClassCastException e) {
            VLog.e(TAG, "download " + info.getId() + " failed", e);
            // Any I/O failure, from the connect through the last write, sets 495, which resume
            // accepts as an error state.
            info.status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        } finally {
            if (connection != null) {
                // The connection is released on every path, including early returns.
                connection.disconnect();
            }
        }
    }
}
