/*
 * Returns the current time in milliseconds, or last + 1 when that would not be higher: two calls
 * within millisecond 1000 give 1000 and 1001. The compare-and-set loop keeps ids unique across
 * threads.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.atomic.AtomicLong;

/** Request ids: time based and rising within the process. */
public class IdUtil {
    private static final AtomicLong LAST = new AtomicLong();

    public static long nextId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST.get();
            long next = Math.max(now, last + 1);
            if (LAST.compareAndSet(last, next)) {
                return next;
            }
        }
    }
}
