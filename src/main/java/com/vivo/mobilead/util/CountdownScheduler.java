/*
 * Keeps at most one pending main-thread task per key in a concurrent map, plus a per-key click
 * flag. schedule replaces any task already under the key; the wrapper removes its own entry before
 * running, and cancel removes both the task and the flag.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delayed tasks of an ad view keyed by the view's start time (the exposure report after the exposure
 * delay). A click marks the key; cancel drops the task.
 */
public class CountdownScheduler {
    private static final CountdownScheduler INSTANCE = new CountdownScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> clicked = new ConcurrentHashMap<>();

    public static CountdownScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final long key, final Runnable task, long delayMillis, AdModel model) {
        // Cancelling first also clears the click flag, so a rescheduled key starts unclicked.
        cancel(key);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Removing before running lets the task schedule the same key again without its
                // new entry being dropped afterwards.
                tasks.remove(key);
                task.run();
            }
        };
        tasks.put(key, wrapper);
        // A negative delay is treated as zero.
        handler.postDelayed(wrapper, Math.max(0, delayMillis));
    }

    public void cancel(long key) {
        Runnable old = tasks.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        clicked.remove(key);
    }

    public void markClicked(long key) {
        clicked.put(key, Boolean.TRUE);
    }

    public boolean isClicked(long key) {
        // A key never marked, or cancelled since it was marked, reads false.
        return Boolean.TRUE.equals(clicked.get(key));
    }
}
