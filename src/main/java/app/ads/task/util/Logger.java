package app.ads.task.util;

import java.util.List;

public final class Logger {
    public static void logAll(List<String> whitelist) {
        app.logging.Logger.getInstance().addToWhitelist(whitelist);
    }

    public static void verbose(String tag, String message) {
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
}
