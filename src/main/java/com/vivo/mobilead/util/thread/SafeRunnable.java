/*
 * Wraps safelyRun so that any Throwable, errors included, is logged and swallowed. run is final,
 * so subclasses cannot skip this guard.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/** A Runnable whose work (safelyRun) cannot throw out of run(). */
public abstract class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.error(TAG, "task failed", t);
        }
    }

    public abstract void safelyRun();
}
