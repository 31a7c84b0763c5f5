/*
 * Thread that, if the shared priorityEnabled flag is true when run begins, drops its own Android
 * priority to the background level of 10 before running its task. HandlerManager builds its pool
 * threads from this class, and PriorityHandlerThread reads the same flag when choosing its
 * priority.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.ads.strings.StringDecoder;

public class PriorityThread extends Thread {
    /**
     * Read at the start of each run and in PriorityHandlerThread's name-only constructor, so a
     * change only affects threads started or built afterwards.
     */
    public static boolean priorityEnabled;
    private static final String TAG = StringDecoder.decodeString(new byte[]{}, 73);

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        if (priorityEnabled) {
            try {
                Process.setThreadPriority(10);
            } catch (Exception e) {
                String message = StringDecoder.decodeString(new byte[]{}, 196) + e.getMessage();
                VLog.i(StringDecoder.decodeString(new byte[]{}, 221), message);
            }
        }
        super.run();
    }

    public PriorityThread() {
    }

    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable) {
        super(group, runnable);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name) {
        super(group, runnable, name);
    }

    public PriorityThread(ThreadGroup group, Runnable runnable, String name, long stackSize) {
        super(group, runnable, name, stackSize);
    }
}
