/*
 * A singleton that owns five background HandlerThreads (types 1, 2, 4, 6, 7) and a main-thread
 * Handler (type 3). Callers post Runnables to the handler for a type. getCurrentThreadType maps
 * the running thread back to its type through looper thread ids. quitAll stops the background
 * loopers and drops the instance, so the next getInstance starts a fresh set of threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecryptor;

public class ThreadManager {

    private static int threadTypeOne = 1;

    private static int threadTypeTwo = 2;

    private static int threadTypeFour = 4;

    private static int threadTypeSix = 6;

    private static int threadTypeSeven = 7;

    private static int mainThreadType = 3;

    private static String emptyString = "";

    /**
     * Only these types get their own HandlerThread; the main-thread type is wired separately.
     */
    private static int[] threadTypes = new int[]{threadTypeOne, threadTypeTwo, threadTypeFour, threadTypeSix, threadTypeSeven};

    private Map<Long, Integer> threadIdToType = new HashMap<Long, Integer>();

    private SparseArray<Handler> handlers = new SparseArray<Handler>();

    private ThreadManager() {
        for (int threadType : threadTypes) {
            // The thread name is a decoded prefix followed by the type number, for example prefix
            // plus "4".
            HandlerThread thread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 90) + threadType);
            thread.start();
            // The thread must be started before getLooper, which waits until the looper exists.
            Handler handler = new Handler(thread.getLooper());
            threadIdToType.put(
                    thread.getLooper().getThread().getId(),
                    threadType);
            handlers.put(threadType, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadIdToType.put(mainHandler.getLooper().getThread().getId(),
                mainThreadType);
        handlers.put(mainThreadType, mainHandler);
    }

    /**
     * This must be called with the id of a managed thread; any other id finds no entry, and
     * unboxing it throws.
     */
    private int getThreadType(long threadId) {
        return threadIdToType.get(threadId);
    }


    public synchronized static void quitAll() {
        if (mInstance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : mInstance.threadIdToType
                    .entrySet()) {
                // The main looper is skipped, so only the background loopers are stopped.
                if (entry.getKey() != handler.getLooper().getThread().getId()) {
                    Handler h = mInstance.getHandler(entry.getValue());
                    h.removeCallbacksAndMessages(null);
                    // quitSafely exists from API 18 onward; the queue was just cleared, so both
                    // branches end the looper with nothing pending.
                    if(Build.VERSION.SDK_INT >= 18) {
                        h.getLooper().quitSafely();
                    }else{
                        h.getLooper().quit();
                    }
                }
            }
            mInstance.threadIdToType.clear();
            mInstance.handlers.clear();
            // With the instance cleared, a held old reference has empty handlers, so its posts are
            // silently dropped.
            mInstance = null;
        }
    }

    private static ThreadManager mInstance;

    public static synchronized ThreadManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * This only works on the main thread or one of the five background threads.
     */
    public final int getCurrentThreadType() {
        return threadIdToType.get(Thread.currentThread().getId());
    }

    public final Handler getHandler(int threadType) {
        return handlers.get(threadType);
    }

    /**
     * Posts with no delay and without removing earlier copies of the same Runnable.
     */
    public final void post(Runnable runnable, int fromThreadType) {
        postTask(runnable, fromThreadType, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int fromThreadType,
                                  long delayMillis, boolean sync) {
        postTask(runnable, fromThreadType, false, delayMillis, sync);
    }

    /**
     * When sync is true, queued copies of the same Runnable are removed before it is reposted. For
     * example, postDelayed(r, 2, 500, true) cancels r queued on type 2 and runs it 500 ms later.
     * When atTime is true, delayMillis is ignored and the task goes to the front of the queue.
     */
    public final void postTask(Runnable task, int fromThreadType,
                               boolean atTime, long delayMillis, boolean sync) {
        Handler handler = getHandler(fromThreadType);
        // An unknown type, or one cleared by quitAll, drops the task without error.
        if (handler == null) return;

        if (sync) {
            handler.removeCallbacks(task);
        }
        if (atTime) {
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delayMillis);
        }
    }
}
