/*
 * Thin wrapper over android.util.Log with the same levels and tags.
 */
package com.vivo.ic;

import android.util.Log;

/** Log of the vivo base library. */
public class VLog {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log; every
        // level does the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
