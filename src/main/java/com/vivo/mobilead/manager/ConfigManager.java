/*
 * Holds string settings in a concurrent map. init() fills the map from SharedPreferences, and
 * put() updates it and also writes to the preferences once init() has run. getString() and
 * getInt() read only the map, so getInt() parses the stored string on every call.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.util.NetworkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Server-tuned switches and numbers of the ad SDK, kept in memory and in the SDK's preferences. */
public class ConfigManager {
    private static final String PREFS = "vivo_ad_config";
    private static volatile ConfigManager instance;
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private SharedPreferences prefs;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /** Loads the stored values (called by the SDK init). */
    public synchronized void init(Context context) {
        // Runs only once, because prefs is set by the first successful call.
        if (context == null || prefs != null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Every stored type becomes a string, such as an int 5 becoming "5" or a boolean true
        // becoming "true". A loaded value overwrites any in-memory value with the same key.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        values.put(key, value);
        // Before init(), a value stays in memory only. apply() writes to disk asynchronously.
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String def) {
        String value = key == null ? null : values.get(key);
        return value != null ? value : def;
    }

    public int getInt(String key, int def) {
        try {
            String value = getString(key, null);
            // Non-numeric strings such as "true" or "1.5" return def.
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 1 when ad requests may resolve hosts through HttpDNS. */
    public int getHttpDnsSwitch() {
        return getInt("httpDnsSwitch", 0);
    }

    /** The stored network state, or the current network type when none is stored. */
    public String getNetworkState() {
        // The fallback is computed on every call, even when a stored value exists.
        return getString("networkState", String.valueOf(NetworkUtil.getNetworkType(SdkManager.getInstance().getContext())));
    }
}
