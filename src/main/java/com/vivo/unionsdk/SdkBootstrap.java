/*
 * Holds the application context in a static field for code that has no Context of its own;
 * getContext returns null until init has run with a non-null context.
 */
package com.vivo.unionsdk;

import android.content.Context;

/** Keeps the application context for the SDK parts that have none handed in. */
public class SdkBootstrap {
    private static Context appContext;

    private SdkBootstrap() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
