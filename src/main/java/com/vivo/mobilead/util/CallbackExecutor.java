/*
 * Holds one main-looper Handler inside a lazily created, double-checked singleton and posts
 * runnables to it; null runnables are dropped.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** Posts callbacks to the main thread. */
public class CallbackExecutor {
    /**
     * volatile so the double-checked creation publishes a fully built instance to other threads.
     */
    private static volatile CallbackExecutor instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackExecutor getInstance() {
        if (instance == null) {
            synchronized (CallbackExecutor.class) {
                if (instance == null) {
                    instance = new CallbackExecutor();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }
}
