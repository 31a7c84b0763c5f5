/*
 * Wraps android.util.Log, prefixing every tag with one shared prefix that init sets; d and i are
 * gated on the flag, w and e are not.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log: debug and info lines only when {@link #DEBUG} is on, warnings and errors always. */
public class LOG {
    /**
     * Public and not final, so callers can switch debug output on at runtime; it starts off.
     */
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LopPrefix {
        SDKTOAPK
    }

    private LOG() {
    }

    public static void init(LopPrefix lopPrefix) {
        // SDKTOAPK makes tag "Foo" log as "SDKTOAPK-Foo"; null clears the prefix.
        prefix = lopPrefix == null ? "" : lopPrefix.name() + "-";
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null", so null never reaches Log.
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.i(prefix + tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(prefix + tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(prefix + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(prefix + tag, String.valueOf(msg), t);
    }
}
