/*
 * Static methods that write one debug log line per loading or update event under the
 * StabilityRecorder tag; the Context arguments are accepted but not used, and nothing is stored.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/** Keeps the timings and outcomes of client loading and plugin updates in the log. */
public class StabilityRecorder {
    private static final String TAG = "StabilityRecorder";

    private StabilityRecorder() {
    }

    /**
     * Holds three durations in milliseconds that the caller fills in; toString prints them, e.g.
     * load=12 init=30 total=42.
     */
    public static class Record {
        public long loadMillis;
        public long initMillis;
        public long totalMillis;

        @Override
        public String toString() {
            return "load=" + loadMillis + " init=" + initMillis + " total=" + totalMillis;
        }
    }

    public static void record(Context context, int source, String name, int type) {
        LOG.d(TAG, "client source=" + source + " plugin=" + name + " type=" + type);
    }

    public static void record(Context context, String version) {
        LOG.d(TAG, "update to " + version);
    }

    public static void record(Context context, int result, int code, String transId) {
        LOG.d(TAG, "update result=" + result + " code=" + code + " id=" + transId);
    }

    /**
     * loadState is logged exactly as given, and the record is printed through its toString.
     */
    public static void recordSuspendTimer(Context context, int loadState, Record record) {
        LOG.d(TAG, "loaded state=" + loadState + " " + record);
    }
}
