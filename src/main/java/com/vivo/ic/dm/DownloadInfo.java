/*
 * Mutable state of one download, shared between DownloadManager and its worker threads.
 */
package com.vivo.ic.dm;

/**
 * 一条下载记录
 */
public class DownloadInfo {
    private final long id;
    final String uri;
    private final String hint;
    private final String fileName;
    /**
     * Volatile because pause and cancel write status from caller threads while the worker reads it
     * between buffer writes.
     */
    volatile int status = Downloads.Impl.STATUS_PENDING;
    /**
     * Updated after every buffer is written, so it tracks the most recent progress.
     */
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String hint, String fileName) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getHint() {
        return hint;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastMod() {
        return lastMod;
    }
}
