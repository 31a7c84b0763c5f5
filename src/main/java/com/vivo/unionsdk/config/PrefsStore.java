/*
 * Reads and writes remote config strings in one private preference file. getString and getValue
 * are the same read, and both return def when a key is missing.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The remote config values, kept in the app's preferences. */
public class PrefsStore {
    private static final String NAME = "union_config";
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public String getString(String key, String def) {
        return getValue(key, def);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All entries go through one editor and one apply, so they become visible together; a null
        // value removes its key.
        editor.apply();
    }
}
