/*
 * Writes to android.util.Log at debug, info, warning or error level, with every tag given the same
 * fixed prefix. The methods differ only in level, and several are aliases of one another.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** Log helper of the ad SDK. */
public class LogUtil {
    private static final String PREFIX = "VivoAd.";

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        // This overload also passes the throwable, so its stack trace goes into the log.
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void logError(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
