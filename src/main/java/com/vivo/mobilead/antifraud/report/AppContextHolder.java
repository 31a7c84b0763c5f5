/*
 * Static holders shared across threads. volatile makes each write visible to later readers, and
 * every field stays null until set.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The app context of the anti-fraud SDK (both names are the same context) and the last server id. */
public class AppContextHolder {
    public static volatile Context context;
    public static volatile Context appContext;
    public static volatile String cachedResponse;
}
