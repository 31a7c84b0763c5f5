/*
 * Provides a thin static facade over the app.logging.Logger singleton. Each method forwards a tag
 * and message at a fixed priority, and several methods are aliases that share a priority.
 */
package app.ads.task.util;

import java.util.List;

public final class Logger {
    public static void logAll(List<String> whitelist) {
        app.logging.Logger.getInstance().addToWhitelist(whitelist);
    }

    public static void verbose(String tag, String message) {
        // Priorities 2 to 6 are the numbers android.util.Log uses for VERBOSE through ERROR.
        app.logging.Logger.getInstance().println(2, tag, message, null);
    }

    public static void debug(String tag, String message) {
        app.logging.Logger.getInstance().println(3, tag, message, null);
    }

    public static void debugTagged(String tag, String message) {
        app.logging.Logger.getInstance().println(3, tag, message, null);
    }

    public static void debugMessage(String tag, String message) {
        app.logging.Logger.getInstance().println(3, tag, message, null);
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        app.logging.Logger.getInstance().println(3, tag, message, throwable);
    }

    /**
     * d, debugTagged and debugMessage all end up at priority 3, the same as debug.
     */
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        app.logging.Logger.getInstance().println(4, tag, message, null);
    }

    public static void infoMessage(String tag, String message) {
        info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        app.logging.Logger.getInstance().println(5, tag, message, null);
    }

    /**
     * Despite its name, this logs at priority 6, not at the debug priority 3.
     */
    public static void debugError(String tag, String message) {
        app.logging.Logger.getInstance().println(6, tag, message, null);
    }
}
