/*
 * Remembers a single installed-plugin record as JSON in app-private preferences: register
 * overwrites it, getUpdateInfo parses it back, and isInstalled compares names against it. One
 * shared instance is built lazily under the class lock.
 */
package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The downloaded plugin that is installed, kept in preferences. */
public class PluginManager {
    private static final String PREFS = "union_plugin";
    private static final String KEY_INFO = "installed";
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        // Uses the application context, so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        String json = prefs.getString(KEY_INFO, null);
        // A missing or empty stored value yields null without parsing.
        return TextUtils.isEmpty(json) ? null : UpdateInfo.fromJson(json);
    }

    public void register(UpdateInfo info) {
        if (info != null) {
            prefs.edit().putString(KEY_INFO, UpdateInfo.toJson(info)).apply();
        }
    }

    public boolean isInstalled(String name) {
        UpdateInfo info = getUpdateInfo();
        // An empty name never matches, even when the stored name is empty too.
        return info != null && !TextUtils.isEmpty(name) && TextUtils.equals(name, info.name);
    }
}
