/*
 * Gates Android log output behind a static enabled flag and a minimum priority, and every level
 * method builds its text with formatMessage before passing it to android.util.Log. Each public
 * method checks the flag and compares its own Log priority against level, which starts at
 * Log.WARN, so info and debug print nothing until level is lowered. forceError skips the flag
 * check and compares priority only. Both fields are static and unsynchronized, shared by all
 * threads.
 */
package com.vivo.mobilead.antifraud.util;

import android.util.Log;

import app.ads.strings.StringDecryptor;

public final class Logger {
    private static boolean enabled = false;
    private static int level = Log.WARN;
    /**
     * Default tag, obtained by passing the result of StringDecryptor.decrypt through
     * StringUtils.decode, so it is hex-decoded and byte-inverted at class load.
     */
    public static String tag = StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 210));

    public static void info(String tag, String cell, Object... args) {
        if (enabled && Log.INFO >= level) {
            String message = formatMessage(cell, args);
            Log.i(tag, message);
        }
    }

    public static void logStackTrace(Throwable t) {
        if (enabled) {
            t.printStackTrace();
        }
    }

    /**
     * Joins the elements between an opening and a closing string with a separator, returning a
     * fixed string for an empty array. For three elements, the loop appends the first two each
     * followed by the separator, then the last is appended without one.
     */
    private static String joinArray(String[] strings) {
        if (strings.length == 0) {
            return StringDecryptor.decrypt(new byte[]{}, 147);
        } else {
            final String separator = StringDecryptor.decrypt(new byte[]{}, 239);
            StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(new byte[]{38}, 125));

            int lastIndex = strings.length - 1;

            for (int i = 0; i < lastIndex; i++) {
                sb.append(strings[i]);
                sb.append(separator);
            }
            sb.append(strings[lastIndex]);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 204));
            return sb.toString();
        }
    }

    public static void debug(String tag, String cell, Object... args) {
        if (enabled && Log.DEBUG >= level) {
            String message = formatMessage(cell, args);
            Log.d(tag, message);
        }
    }

    private static void verbose(String tag, String cell, Object... args) {
        if (enabled && Log.VERBOSE >= level) {
            String message = formatMessage(cell, args);
            Log.v(tag, message);
        }
    }

    private static void forceError(String tag, String cell, Object... args) {
        if (Log.ERROR >= level) {
            String message = formatMessage(cell, args);
            Log.e(tag, message);
        }
    }

    public static void warn(String tag, String cell, Object... args) {
        if (enabled && Log.WARN >= level) {
            String message = formatMessage(cell, args);
            Log.w(tag, message);
        }
    }

    private static void setLevel(int level) {
        Logger.level = level;
    }

    private static String formatMessage(String cell, Object... args) {
        // Prefix the formatted message with the current thread id
        StringBuilder sb = new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 214));
        final Thread thread = Thread.currentThread();
        final long id = thread.getId();
        sb.append(id).append(StringDecryptor.decrypt(new byte[]{}, 96));

        // Replaces String[] arguments in place with their joined text so String.format prints
        // their contents rather than the array reference; the caller's varargs array is modified.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinArray((String[]) args[i]);
            }
        }

        // String.format throws IllegalFormatException when cell does not fit args, and nothing
        // here catches it.
        String message = String.format(cell, args);
        sb.append(message);
        return sb.toString();
    }

    public static void error(String tag, String cell, Object... args) {
        if (enabled && Log.ERROR >= level) {
            String message = formatMessage(cell, args);
            Log.e(tag, message);
        }
    }

    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
