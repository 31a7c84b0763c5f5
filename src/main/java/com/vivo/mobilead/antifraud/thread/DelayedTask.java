/*
 * Base for tasks that schedule themselves. Subclasses supply run and read the stored flags.
 */
package com.vivo.mobilead.antifraud.thread;

/** A task that posts itself to one of the ThreadManager's threads (after an optional delay). */
public abstract class DelayedTask implements Runnable {
    protected final boolean needRefresh;
    protected final int threadType;
    protected final boolean createThread;
    protected final long delay;
    protected final boolean debug;

    /**
     * Shortcut that posts at once on the given thread type, with no delay and debug off.
     */
    public DelayedTask(boolean needRefresh, int threadType) {
        this(needRefresh, threadType, false, 0L, false);
    }

    public DelayedTask(boolean needRefresh, int threadType, boolean createThread, long delay, boolean debug) {
        this.needRefresh = needRefresh;
        this.threadType = threadType;
        this.createThread = createThread;
        this.delay = delay;
        this.debug = debug;
    }

    public void start() {
        // A new raw thread starts run immediately and ignores threadType and delay. Otherwise
        // ThreadManager posts the task after the delay.
        if (createThread) {
            new Thread(this).start();
        } else {
            ThreadManager.getInstance().postDelayed(this, threadType, delay, false);
        }
    }
}
