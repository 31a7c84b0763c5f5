/*
 * Static pass-throughs from named levels to the matching android.util.Log call, verbose through
 * error mapping to v, d, i, w and e, each with and without a Throwable. String.valueOf turns a
 * null message into the text null before it reaches Log.
 */
package platform.logging;

import android.util.Log;

/** Platform log output used by the HTTP DNS logger; writes to android.util.Log. */
public final class LogBridge {
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void verbose(String tag, String msg, Throwable t) { Log.v(tag, String.valueOf(msg), t); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
