/*
 * Logs messages at Android priority levels 2 to 6 (verbose, debug, info, warn and error) through
 * LogBridge, and also to a FileLogger once one exists. Each message gets optional tag, process and
 * thread prefixes and is then cut into pieces of at most 4000 characters. The static initializer
 * reads every switch once through ReflectiveValueReader when the class loads. init must run with a
 * Context to fill the process name, the debuggable flag and the file logger. Before that, prefixes
 * carry an empty process name and nothing is written to file.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.util.ReflectiveValueReader;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import platform.logging.LogBridge;

public final class HttpDnsLogger {
    /**
     * True only when the property read below equals one fixed value. It gates verbose and debug
     * output to LogBridge, but not file output.
     */
    private static final boolean DEBUG_ENABLED;
    /**
     * Stays false until init runs with a non-null context; isDebuggable returns it.
     */
    private static boolean sAppDebuggable;
    /**
     * When true, init creates the file logger even if its flushToFiles argument is false. The read
     * defaults to false.
     */
    private static final boolean FILE_LOG_ENABLED;
    /**
     * Raw size in megabytes, default -1. init clamps it into 5..100, so the default becomes 5.
     */
    private static final int FILE_LOG_MAX_SIZE_MB;
    /**
     * When true, the caller's tag moves into the message prefix and logChunked replaces the tag
     * with a fixed one.
     */
    private static final boolean TAG_ENABLED;
    private static final boolean THREAD_INFO_ENABLED;
    private static final boolean PROCESS_INFO_ENABLED;
    public static final boolean ENV_MATCHED;
    /**
     * Internal debug output, only on when the environment matches and either debug or file logging is on.
     */
    public static final boolean INTERNAL_DEBUG;
    public static final boolean ALT_ENV_MATCHED;
    /**
     * Process name shown in prefixes. It is empty until init sets it.
     */
    private static String sPackageSuffix;
    /**
     * Null until init creates it under the class lock. dispatch and flush read it without the
     * lock, into a local variable, so each call reads it once.
     */
    private static FileLogger sFileLogger;
    private static final String FIRST_TEXT;
    private static final String SECOND_TEXT;
    private static final String THIRD_TEXT;
    private static final String FOURTH_TEXT;
    private static final String FIFTH_TEXT;
    private static final String SIXTH_TEXT;
    private static final String SEVENTH_TEXT;
    private static final String EIGHTH_TEXT;
    private static final String NINTH_TEXT;
    private static final String TENTH_TEXT;

    static {
        String key = StringDecryptor.decode(new byte[]{}, 173);
        String defaultValue = StringDecoder.decode(new byte[]{}, 85);

        String prop = ReflectiveValueReader.getValueOrDefault(key, defaultValue);

        String debugValue = StringDecoder.decode(new byte[]{}, 178);
        DEBUG_ENABLED = debugValue.equals(prop);

        sAppDebuggable = false;

        String filelistKey = StringDecoder.decode(new byte[]{}, 46);
        FILE_LOG_ENABLED = ReflectiveValueReader.getBooleanValue(filelistKey, false);

        String maxSizeKey = StringDecoder.decode(new byte[]{}, 79);
        int maxSize = ReflectiveValueReader.getIntValue(maxSizeKey, -1);
        FILE_LOG_MAX_SIZE_MB = maxSize;

        String tagKey = StringDecryptor.decode(new byte[]{}, 76);
        TAG_ENABLED = ReflectiveValueReader.getBooleanValue(tagKey, true);

        String threadKey = StringDecryptor.decode(new byte[]{}, 34);
        THREAD_INFO_ENABLED = ReflectiveValueReader.getBooleanValue(threadKey, true);

        String processKey = StringDecryptor.decode(new byte[]{}, 235);
        PROCESS_INFO_ENABLED = ReflectiveValueReader.getBooleanValue(processKey, true);

        String envKey = StringDecryptor.decode(new byte[]{}, 117);
        String envDefault = StringDecoder.decode(new byte[]{}, 57);
        String envValue = ReflectiveValueReader.getValueOrDefault(envKey, envDefault);
        ENV_MATCHED = envValue.equals(StringDecoder.decode(new byte[]{}, 169));

        INTERNAL_DEBUG = ENV_MATCHED && (DEBUG_ENABLED || FILE_LOG_ENABLED);

        String envKey2 = StringDecryptor.decode(new byte[]{}, 202);
        String envDefault2 = StringDecryptor.decode(new byte[]{}, 158);
        String envValue2 = ReflectiveValueReader.getValueOrDefault(envKey2, envDefault2);
        // Derived the same way as ENV_MATCHED, from a second property compared with a fixed value.
        ALT_ENV_MATCHED = envValue2.equals(StringDecoder.decode(new byte[]{}, 43));

        sPackageSuffix = "";

        sFileLogger = null;

        FIRST_TEXT = StringDecryptor.decode(new byte[]{}, 211);
        SECOND_TEXT = StringDecoder.decode(new byte[]{}, 70);
        THIRD_TEXT = StringDecoder.decode(new byte[]{}, 235);
        FOURTH_TEXT = StringDecoder.decode(new byte[]{}, 14);
        FIFTH_TEXT = StringDecoder.decode(new byte[]{}, 164);
        SIXTH_TEXT = StringDecryptor.decode(new byte[]{}, 114);
        SEVENTH_TEXT = StringDecoder.decode(new byte[]{}, 26);
        EIGHTH_TEXT = StringDecoder.decode(new byte[]{}, 77);
        NINTH_TEXT = StringDecryptor.decode(new byte[]{}, 134);
        TENTH_TEXT = StringDecryptor.decode(new byte[]{}, 7);
    }

    /**
     * Each public method passes the matching android.util.Log priority value (2 verbose, 3 debug,
     * 4 info, 5 warn, 6 error) and an optional throwable to logChunked.
     */
    public static void debug(String tag, String message) {
        logChunked(3, tag, message, null);
    }

    public static void error(String tag, String message) {
        logChunked(6, tag, message, null);
    }

    public static void info(String tag, String message, Throwable altData) {
        logChunked(4, tag, message, altData);
    }

    public static void verbose(String tag, String message, Throwable altData) {

        logChunked(2, tag, message, altData);
    }

    public static void verbose(String tag, String message) {
        logChunked(2, tag, message, null);
    }

    public static void warn(String tag, String message) {
        logChunked(5, tag, message, null);
    }

    public static void debug(String tag, String message, Throwable altData) {

        logChunked(3, tag, message, altData);
    }

    public static void error(String tag, String message, Throwable altData) {

        logChunked(6, tag, message, altData);
    }

    /**
     * Appends the tag, process and thread prefixes in that order, then the message. A prefix is
     * empty when its switch is off, so with all three off the message comes back unchanged.
     */
    private static String buildMessage(String tag, String message) {
        StringBuilder sb = new StringBuilder();

        String prefix;

        if (TAG_ENABLED) {
            prefix = StringDecryptor.decode(new byte[]{}, 56) + tag + StringDecryptor.decode(new byte[]{}, 60);
        } else {
            prefix = "";
        }
        sb.append(prefix);

        if (PROCESS_INFO_ENABLED) {
            // Before init this is empty, so the process prefix still appears but holds no name.
            String processName = sPackageSuffix;
            prefix = StringDecryptor.decode(new byte[]{}, 78) + processName + StringDecryptor.decode(new byte[]{}, 126);
        } else {
            prefix = "";
        }
        sb.append(prefix);

        if (THREAD_INFO_ENABLED) {
            // Uses the id and name of the thread that is logging, not the thread that called init.
            prefix = StringDecoder.decode(new byte[]{}, 218) + Thread.currentThread().getId()
                    + StringDecryptor.decode(new byte[]{}, 185) + Thread.currentThread().getName()
                    + StringDecoder.decode(new byte[]{}, 187);
        } else {
            prefix = "";
        }
        sb.append(prefix);

        sb.append(message);
        return sb.toString();
    }

    public static void info(String tag, String message) {
        logChunked(4, tag, message, null);
    }

    public static void warn(String tag, String message, Throwable altData) {

        logChunked(5, tag, message, altData);
    }

    public static void init(@NonNull Context context, boolean flushToFiles) {
        // A null context skips both the process-name step and the file logger.
        if (context != null) {
            // Runs before sPackageSuffix is set, so any internal-debug line that isAppDebuggable
            // logs carries the earlier suffix, which is empty on the first call.
            sAppDebuggable = isAppDebuggable(context);
            context = context.getApplicationContext();
            String packageName = context.getPackageName();
            String processExtractor = StringDecryptor.decode(new byte[]{}, 40);
            int processNameSeparatorIndex = packageName.lastIndexOf(processExtractor);
            // The suffix starts just after the last separator, but only when that separator sits
            // past index 0. For example, with the separator found at index 8 and length 1, the
            // suffix is everything from index 9. At index 0 or when it is absent (-1), the whole
            // package name is kept.
            if (processNameSeparatorIndex > 0) {
                sPackageSuffix = packageName.substring(processNameSeparatorIndex + processExtractor.length());
            } else {
                sPackageSuffix = packageName;
            }
        }
        // The logger is created at most once. The null check runs again under the lock, so a
        // concurrent or later call finds sFileLogger set and changes nothing. Passing false later
        // does not remove an existing logger.
        if ((FILE_LOG_ENABLED || flushToFiles) && context != null) {
            synchronized (HttpDnsLogger.class) {
                if (sFileLogger == null) {
                    byte[] dirNameBytes = new byte[]{110, 79, 105, 99, 55, 77, 71, 108, 121, 55, 105, 86, 43, 90, 98, 120, 10};
                    String dirName = StringDecoder.decode(dirNameBytes, 244);
                    File file = context.getExternalFilesDir(dirName);
                    // no external storage, or the directory can't be created
                    if (file == null || (!file.exists() && !file.mkdirs())) {
                        // Leaves sFileLogger null, so a later init call tries again.
                        return;
                    }
                    String filePath0 = StringDecryptor.decode(new byte[]{}, 243);
                    FileLogger fileLogger = sFileLogger = new FileLogger(new File(file, filePath0), sPackageSuffix);
                    // file size in MB, kept between 5 and 100
                    int maxSizeMb = FILE_LOG_MAX_SIZE_MB;
                    int minimumSize = 5;
                    if (maxSizeMb < minimumSize) {
                        maxSizeMb = minimumSize;
                    }
                    int maxSize = 100;
                    if (maxSizeMb > maxSize) {
                        maxSizeMb = maxSize;
                    }
                    // The size is clamped to the range first, so the product stays well inside
                    // range. Examples: 200 becomes 100, giving 104857600 bytes; -1 becomes 5,
                    // giving 5242880 bytes.
                    long maxFileSize = maxSizeMb * 1024 * 1024L;
                    fileLogger.setMaxFileSize(maxFileSize);
                }
            }
        }
    }

    /**
     * Reports the flag set by init; it returns false if init never received a context.
     */
    public static boolean isDebuggable() {
        return sAppDebuggable;
    }

    /**
     * Verbose and debug reach LogBridge only when DEBUG_ENABLED is on, while info, warn and error
     * always do. Each level calls a different FileLogger method whenever a logger exists. A
     * priority outside 2..6 logs nothing. An Exception from either sink is caught and written with
     * Log.e, so it does not reach the caller.
     */
    private static void dispatch(int cls, String tag, String log, Throwable altData) {
        try {
            if (cls == 2) {
                if (DEBUG_ENABLED) {
                    if (altData == null) {
                        LogBridge.verbose(tag, log);
                    } else {
                        LogBridge.verbose(tag, log, altData);
                    }
                }
                // The field is read once into a local, so a concurrent init cannot make it change
                // between the null check and the call.
                FileLogger fileLogger = sFileLogger;
                if (fileLogger != null) {
                    fileLogger.log(tag, log, altData);
                }
                return;
            }
            if (cls == 3) {
                if (DEBUG_ENABLED) {
                    if (altData == null) {
                        LogBridge.debug(tag, log);
                    } else {
                        LogBridge.debug(tag, log, altData);
                    }
                }
                FileLogger fileLogger0 = sFileLogger;
                if (fileLogger0 != null) {
                    fileLogger0.record(tag, log, altData);
                }
                return;
            }
            if (cls == 4) {
                if (altData == null) {
                    LogBridge.info(tag, log);
                } else {
                    LogBridge.info(tag, log, altData);
                }
                FileLogger fileLogger1 = sFileLogger;
                if (fileLogger1 != null) {
                    fileLogger1.note(tag, log, altData);
                }
                return;
            }
            if (cls == 5) {
                if (altData == null) {
                    LogBridge.warn(tag, log);
                } else {
                    LogBridge.warn(tag, log, altData);
                }
                FileLogger fileLogger2 = sFileLogger;
                if (fileLogger2 != null) {
                    fileLogger2.report(tag, log, altData);
                }
                return;
            }
            if (cls == 6) {
                if (altData == null) {
                    LogBridge.error(tag, log);
                } else {
                    LogBridge.error(tag, log, altData);
                }
                FileLogger fileLogger3 = sFileLogger;
                if (fileLogger3 != null) {
                    fileLogger3.print(tag, log, altData);
                }
                return;
            }
            return;

        } catch (Exception e) {
            String message = StringDecoder.decode(new byte[]{}, 51) + e;
            Log.e(StringDecryptor.decode(new byte[]{}, 222), message);
        }
    }

    /**
     * Returns whether a file logger existed and was asked to flush. It does not report whether the
     * flush succeeded.
     */
    public static boolean flush() {
        FileLogger fileLogger = sFileLogger;
        if (fileLogger != null) {
            fileLogger.flush();
            return true;
        }

        return false;
    }

    /**
     * The formatted text is sent in 4000-character pieces, each with the same throwable. For
     * example, 9000 characters go out at offsets 0, 4000 and 8000, as pieces of 4000, 4000 and
     * 1000. If the formatted text is empty, the loop never runs and nothing is logged.
     */
    private static void logChunked(int level, String tag, String message, Throwable throwable) {
        String formattedMessage = buildMessage(tag, message);
        // the tag is already part of the message, so a fixed tag is used instead
        if (TAG_ENABLED) {
            // This runs after buildMessage, so the caller's original tag is already inside the
            // prefix.
            tag = StringDecoder.decode(new byte[]{}, 57);
        }

        int offset = 0;
        final int MAX_CHUNK_SIZE = 4000;
        while (offset < formattedMessage.length()) {
          //            最大打印4K
            String chunk;
            int totalLength = formattedMessage.length();
            int chunkEnd = offset + MAX_CHUNK_SIZE;

            // The last piece takes whatever remains, so substring never reads past the end.
            if (totalLength < chunkEnd) {
                chunk = formattedMessage.substring(offset);
            } else {
                chunk = formattedMessage.substring(offset, chunkEnd);
            }

//            处理4K块
            dispatch(level, tag, chunk, throwable);
            // The offset jumps to the end of the piece. Once it reaches or passes the length, the
            // loop stops.
            offset = chunkEnd;
        }
    }

    /**
     * Reads the debuggable bit from the application's flags. If that throws, the result stays
     * false. Both the failure and the result are logged only when INTERNAL_DEBUG is on, and they
     * go through info, so the normal chunked path.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean isDebuggable = false;
        try {

            int FLAG_DEBUGGABLE = ApplicationInfo.FLAG_DEBUGGABLE; //2

            isDebuggable = (0 != (context.getApplicationInfo().flags & FLAG_DEBUGGABLE));
        } catch (Exception ex) {

            final boolean internalDebug = INTERNAL_DEBUG;
            if (internalDebug) {
                info(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 5), ex);
            }
        }

        final boolean internalDebug = INTERNAL_DEBUG;
        if (internalDebug) {
            String message = StringDecoder.decode(new byte[]{}, 178) + isDebuggable;
            info(StringDecryptor.decode(new byte[]{}, 23), message);
        }
        return isDebuggable;

    }
}
