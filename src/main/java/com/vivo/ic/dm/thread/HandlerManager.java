/*
 * Singleton that gives each thread name its own looper thread, built on first use, and also offers
 * a shared thread pool for work that needs no ordering. Every named thread's handler is an
 * ExpiringHandler, which calls removeHandler once the thread has gone idle, quitting the looper.
 * The next post under that name then builds a fresh thread and handler. Unique posts remove
 * earlier messages with the same token on that thread before queuing the new one.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class HandlerManager {
    private static final int CORE_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_SECONDS = 10;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static final String TAG = StringDecryptor.decryptString(new byte[]{}, 237);
    private static HandlerManager instance = null;
    /**
     * Keyed by thread name; getHandler adds entries and removeHandler deletes them, both
     * synchronized on this manager, so their check-then-act steps do not interleave.
     */
    private final ConcurrentHashMap<String, ExpiringHandler> handlers;
    private final ExecutorService executor;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable r) {
            // Pool threads are numbered from 1 in creation order; the counter is never reset.
            return new PriorityThread(r, StringDecryptor.decryptString(new byte[]{}, 124) + this.threadNumber.getAndIncrement());
        }
    };

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    private HandlerManager() {
        this.handlers = new ConcurrentHashMap<>();
        // A SynchronousQueue holds no tasks, so each execute hands off to an idle thread or starts
        // a new one. With no real maximum the pool grows with demand, and allowCoreThreadTimeOut
        // lets even the four core threads end after ten idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        this.executor = threadPoolExecutor;
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    private synchronized Handler getHandler(String threadName) {
        ExpiringHandler handler;
        handler = this.handlers.get(threadName);
        if (handler == null) {
            VLog.d(StringDecoder.decodeString(new byte[]{}, 223), StringDecoder.decodeString(new byte[]{}, 59) + threadName);
            HandlerThread ht = new PriorityHandlerThread(threadName);
            // The thread must be started before getLooper, which blocks until the looper is
            // prepared and returns null if the thread is not alive.
            ht.start();
            handler = new ExpiringHandler(threadName, ht.getLooper());
            this.handlers.put(threadName, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String name) {
        VLog.d(StringDecryptor.decryptString(new byte[]{}, 14), StringDecryptor.decryptString(new byte[]{}, 185) + name);
        Handler handler = this.handlers.remove(name);
        // Quitting ends the HandlerThread's loop and discards any messages still queued on it.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public void post(Runnable r, String threadName) {
        // Every post passes through ExpiringHandler.sendMessageAtTime, which pushes back that
        // thread's idle deadline.
        getHandler(threadName).post(r);
    }

    public void postDelayed(Runnable r, String threadName, long delayTime) {
        getHandler(threadName).postDelayed(r, delayTime);
    }

    public void postUnique(Runnable r, String threadName, int token) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(token);
        Message msg = Message.obtain(handler, r);
        msg.what = token;
        msg.sendToTarget();
    }

    public void postUniqueDelayed(Runnable r, String threadName, int token, long delayTime) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(token);
        Message msg = Message.obtain(handler, r);
        msg.what = token;
        // A task with the same token is removed even if it was due before this delayed
        // replacement.
        handler.sendMessageDelayed(msg, delayTime);
    }

    public void execute(Runnable r) {
        this.executor.execute(r);
    }
}
