/*
 * HandlerThread whose priority is fixed at construction: the name-only form logs the shared
 * PriorityThread flag and picks 10 when it is set, 0 otherwise.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;

import com.vivo.ic.VLog;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;

    private static boolean isPriorityEnabled(String name) {
        boolean enabled = PriorityThread.priorityEnabled;
        String message = StringDecoder.decodeString(new byte[]{}, 200) + enabled
                + StringDecryptor.decryptString(new byte[]{}, 73) + name;
        VLog.d(StringDecryptor.decryptString(new byte[]{}, 139), message);
        return enabled;
    }

    public PriorityHandlerThread(String name) {
        // HandlerThread applies this through Process.setThreadPriority, where 10 is
        // THREAD_PRIORITY_BACKGROUND and 0 is THREAD_PRIORITY_DEFAULT.
        super(name, isPriorityEnabled(name) ? 10 : 0);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
