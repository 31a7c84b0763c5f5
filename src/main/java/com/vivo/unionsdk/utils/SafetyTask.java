/*
 * Subclasses put their work in doTask; run is final, so every worker or UI post of one logs and
 * swallows any throw.
 */
package com.vivo.unionsdk.utils;

/** A Runnable whose work may throw: the throwable is logged and goes no further. */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
