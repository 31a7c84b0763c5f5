/*
 * Runs work on one shared background looper thread that is created and started when the class
 * loads, so every task posted through these static methods runs in order on that same thread. A
 * task can be queued at once, after a delay, or in place of an earlier task queued under the same
 * token. Each priority-taking post first applies the caller's Java priority to the whole worker
 * thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.ads.strings.StringDecryptor;

public class BackgroundTasks {
    private static Handler handler;
    private static HandlerThread thread;

    public interface ResultCallback {
        void onResult(Object result);
    }

    static {
        HandlerThread handlerThread = new PriorityHandlerThread(StringDecryptor.decryptString(new byte[]{}, 44));
        thread = handlerThread;
        handlerThread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Clearing messages with this token first means at most one task per token waits in the queue;
     * an earlier pending one is dropped and never run.
     */
    public static void postUnique(int token, Runnable r) {
        handler.removeMessages(token);
        Message msg = Message.obtain(handler, r);
        msg.what = token;
        msg.sendToTarget();
    }

    public static void post(Runnable r) {
        // 5 is Java's normal thread priority, Thread.NORM_PRIORITY.
        postDelayedWithPriority(r, 0L, 5);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0L, priority);
    }

    public static void postDelayedWithPriority(Runnable r, long delay, int priority) {
        // This changes the shared worker's priority, so it also affects tasks already queued by
        // other callers; Thread.setPriority rejects values outside 1 to 10.
        thread.setPriority(priority);
        // Already on the worker thread: run at once, ignoring the delay.
        if (thread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }
}
