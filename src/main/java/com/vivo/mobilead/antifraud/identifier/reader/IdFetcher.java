/*
 * Base for the per-maker OAID readers. Subclasses override either fetchId or readId, and callers
 * use fetchId(long) to bound how long the read may block.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Reads the device's OAID from one maker's id source. Subclasses give fetchId() or readId() (the two
 * names of the same read); fetchId(timeout) runs it within a time budget and gives "" when it is over.
 */
public abstract class IdFetcher {
    /**
     * One cached pool is shared by all fetchers. It adds a thread for each concurrent read and
     * reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public String fetchId() {
        return readId();
    }

    public String readId() {
        return "";
    }

    public String fetchId(long timeoutMillis) {
        Future<String> future = EXECUTOR.submit(new Callable<String>() {
            @Override
            public String call() {
                return fetchId();
            }
        });
        try {
            String id = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            // A null id becomes "", so callers only need to test for an empty result.
            return id == null ? "" : id;
        } catch (Exception e) {
            // On timeout or failure the read is interrupted; a read that ignores interrupts keeps
            // its pool thread until it ends. A timeout of zero or less gives "" unless the read
            // has already finished.
            future.cancel(true);
            return "";
        }
    }
}
