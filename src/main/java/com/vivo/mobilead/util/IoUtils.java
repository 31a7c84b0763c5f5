/*
 * Closes Closeables, treating null as nothing to do and swallowing any exception from close;
 * closeQuietly and the varargs close both go through closeSilently.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closing streams without throwing. */
public class IoUtils {
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        closeSilently(closeable);
    }

    public static void close(Closeable... closeables) {
        if (closeables != null) {
            // Each one is closed even if an earlier close failed.
            for (Closeable c : closeables) {
                closeSilently(c);
            }
        }
    }
}
