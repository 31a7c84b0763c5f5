/*
 * Eager singleton that writes the latest anti-addiction report to the private preferences file
 * "union_anti_addiction". Each call overwrites data and triggered; apply writes to disk
 * asynchronously, and the context must be non-null.
 */
package com.vivo.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the anti-addiction state the login page reports. */
public class SdkPluginManager {
    private static final SdkPluginManager INSTANCE = new SdkPluginManager();

    private SdkPluginManager() {
    }

    public static SdkPluginManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String data, boolean triggered) {
        SharedPreferences prefs = context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE);
        prefs.edit().putString("data", data).putBoolean("triggered", triggered).apply();
    }
}
