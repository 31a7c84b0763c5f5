/*
 * Each getter asks StatsReporter for an instance and calls one of its loaders. Both a missing
 * reporter and a null result become an empty string, so callers never get null but also cannot
 * tell the two cases apart.
 */
package com.vivo.mobilead.stats;

import android.content.Context;

/** OAID / VAID / OAID state read through the system id provider client ({@link StatsReporter}). */
public class DeviceIdUtils {
    public static String getOaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        String id = reporter == null ? null : reporter.loadFirstId();
        return id == null ? "" : id;
    }

    public static String getVaid(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        String id = reporter == null ? null : reporter.loadSecondId();
        return id == null ? "" : id;
    }

    public static String getOaidStatus(Context context) {
        StatsReporter reporter = StatsReporter.getInstanceIfAvailable(context);
        String state = reporter == null ? null : reporter.loadFourthId();
        return state == null ? "" : state;
    }
}
