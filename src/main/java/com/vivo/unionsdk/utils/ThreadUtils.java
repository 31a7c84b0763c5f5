/*
 * Schedules SDK work: runOnUiThread runs inline when already on the main thread or posts to one
 * lazily created main-looper handler, and worker tasks go to a shared cached pool of daemon
 * threads.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The main-thread handler and the SDK's worker threads. */
public class ThreadUtils {
    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "union-worker-" + count.incrementAndGet());
            // Daemon threads never keep the JVM alive on exit; names run union-worker-1,
            // union-worker-2 and so on.
            thread.setDaemon(true);
            return thread;
        }
    };
    /**
     * A cached pool makes threads on demand and reuses idle ones, with no fixed upper bound.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler mainHandler;

    private ThreadUtils() {
    }

    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously on the main thread, so its effects are visible before the call
            // returns.
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, SafetyTask task) {
        // Delayed posts take only SafetyTask, so a throw cannot end the main thread;
        // removeFromUiThread cancels by the same instance.
        handler().postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(SafetyTask task) {
        handler().removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKER.execute(task);
    }
}
