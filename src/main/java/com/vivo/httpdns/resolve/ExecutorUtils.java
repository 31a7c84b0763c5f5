/*
 * Builds an unbounded thread pool whose threads all share one name and a fixed daemon flag.
 */
package com.vivo.httpdns.resolve;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecoder;

public class ExecutorUtils {
    /**
     * Core size 0 with a SynchronousQueue hands each task to an idle thread or a new one, so
     * thread count is unbounded. Idle threads exit after 60 seconds, and each call returns a new
     * pool.
     */
    public static synchronized ExecutorService createExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory(StringDecoder.decryptString(new byte[0], 34), false));
    }

    /**
     * Every thread gets the same name; with daemon false, running threads keep the JVM alive.
     */
    public static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable rb) {
                Thread thread = new Thread(rb, threadName);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
