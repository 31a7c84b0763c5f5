/*
 * Gives static entry points to five execution targets: a cached pool, a four-thread pool, a
 * two-thread pool, a main-looper Handler and a Handler on its own HandlerThread. Each nested
 * holder class builds its executor or handler during its static initialisation, so the first call
 * that touches a holder creates it and later calls share that instance for the life of the
 * process. The main-thread helpers compare Looper.myLooper with the main looper to choose between
 * running inline and posting. Worker posts are single-slot, because each new post first cancels
 * whatever the worker handler still had queued.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ThreadUtils2 {
    /**
     * The pool grows with demand and reuses idle threads, so callables never wait in a queue; the
     * returned Future yields the result or the thrown exception.
     */
    public static <T> Future<T> submit2(Callable<T> value) {
        return CachedThreadPool.getExecutor().submit(value);
    }

    /**
     * Runs on the four-thread pool; when all four threads are busy, the task waits in the
     * unbounded deque instead of being rejected.
     */
    public static void execute2(Runnable value) {
        MultiThreadPool.getExecutor().execute(value);
    }

    /**
     * On the main thread the task is handed to the four-thread pool; on any other thread it runs
     * synchronously before this method returns.
     */
    public static void executeOffMainThread(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper())
            MultiThreadPool.getExecutor().execute(task);
        else
            task.run();
    }

    /**
     * The backing pool has two core threads, so up to two tasks submitted here run at the same
     * time and their relative order is not guaranteed.
     */
    public static void executeSingleThread(Runnable task) {
        SingleThreadPool.getExecutor().execute(task);
    }

    /**
     * On the main thread the runnable executes immediately and synchronously; elsewhere it is
     * queued on the main looper and runs later.
     */
    public static void runOnMainThread(Runnable value) {
        if (Looper.getMainLooper() == Looper.myLooper())
            value.run();
        else
            MainHandler.getHandler().post(value);
    }

    /**
     * Removes only pending posts of this exact runnable instance; a run that is already in
     * progress is not stopped.
     */
    public static void removeMainCallbacks(Runnable task) {
        MainHandler.getHandler().removeCallbacks(task);
    }

    // Drops everything pending on the worker thread before posting the new task
    public static void postWorkerDelayed(Runnable task, long delay) {
        // A null token makes removeCallbacksAndMessages clear every callback and message on this
        // handler, so at most one delayed task is pending at a time; for example, posting A with
        // 500 ms and then B with 100 ms leaves only B.
        WorkerHandler.getHandler().removeCallbacksAndMessages(null);
        WorkerHandler.getHandler().postDelayed(task, delay);
    }

    /**
     * The delay is in milliseconds on the uptime clock, and other pending main tasks are left in
     * place.
     */
    public static void postMainDelayed(Runnable task, long delay) {
        MainHandler.getHandler().postDelayed(task, delay);
    }

    /**
     * Same effect as removeMainCallbacks: it cancels only queued posts of this runnable instance.
     */
    public static void cancelMainTask(Runnable task) {
        MainHandler.getHandler().removeCallbacks(task);
    }

    public static class WorkerHandler {
        private static final HandlerThread thread;
        private static Handler handler;

        static {
            thread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 42));
            // start() must come before getLooper(), which blocks until the new thread has prepared
            // its looper; the Handler is then bound to that thread.
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandler {
        /**
         * Bound to the main looper, so everything posted through it runs on the UI thread whatever
         * the calling thread.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class CachedThreadPool {
        /**
         * Threads are created on demand, and an idle thread is discarded after sixty seconds,
         * which is the cached-pool default.
         */
        private static ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecoder.decodeString(new byte[]{}, 70)));

        public static ExecutorService getExecutor() {
            return executor;
        }
    }

    public static class MultiThreadPool {

        /**
         * With four core threads, a maximum of four and an unbounded deque, the pool never grows
         * past four and never rejects for lack of capacity; the 15-second keep-alive has no effect
         * unless core thread timeout is allowed.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                4, 4, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decodeString(new byte[]{}, 35)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }

    public static class SingleThreadPool {

        /**
         * Same shape as the four-thread pool but with two threads, so at most two tasks run at
         * once and the rest wait in the unbounded deque.
         */
        private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                2, 2, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecryptor.decryptString(new byte[]{}, 143)));

        public static ThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
