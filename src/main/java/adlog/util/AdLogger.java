/*
 * Writes every message at debug level under the caller's tag. String.valueOf turns a null message
 * into the text null.
 */
package adlog.util;

import android.util.Log;

/** Log of the host's ad code. */
public class AdLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
