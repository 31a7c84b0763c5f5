/*
 * A shared singleton logs each reported throwable as an error. Once init has supplied a context,
 * it also increments a counter in the "union_stability" preferences: "crashes" when fatal,
 * "errors" otherwise. Before init, only the log line is written.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.utils.LOG;

/** Records the SDK's caught crashes: logs them and counts them in preferences. */
public class StabilityReporter {
    private static final StabilityReporter INSTANCE = new StabilityReporter();
    private SharedPreferences prefs;

    private StabilityReporter() {
    }

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_stability", Context.MODE_PRIVATE);
    }

    public void report(Throwable t, boolean fatal) {
        LOG.e("StabilityReporter", (fatal ? "crash" : "error") + ": " + t, t);
        if (prefs != null) {
            String key = fatal ? "crashes" : "errors";
            // The count is read and written back with apply, which stores it asynchronously; e.g.
            // a stored 2 becomes 3.
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
    }

    public void reportException(Throwable t, boolean fatal) {
        report(t, fatal);
    }
}
