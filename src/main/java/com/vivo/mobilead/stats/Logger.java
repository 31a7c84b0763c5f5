/*
 * Forwards info and error messages with their tags to a shared app logger, but only while the
 * enabled flag is set; otherwise each call does nothing.
 */
package com.vivo.mobilead.stats;

import android.util.Log;

public class Logger {
    private volatile static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            app.logging.Logger.getInstance().println(Log.INFO, tag, msg, null);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            app.logging.Logger.getInstance().println(Log.ERROR, tag, msg, null);
        }
    }
}
