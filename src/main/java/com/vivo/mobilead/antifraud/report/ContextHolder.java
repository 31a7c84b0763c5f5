/*
 * A separate static field shared across threads, null until something assigns it.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The app context under the name the intent readers use; it is {@link AppContextHolder#context}. */
public class ContextHolder {
    public static volatile Context context;
}
