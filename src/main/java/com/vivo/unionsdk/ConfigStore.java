/*
 * Reads and writes the SDK's flags and small values in one private preference file, shared through
 * a lazily created process-wide instance. Every setter uses apply, so later reads see a new value
 * at once while the disk write happens in the background. Missing strings read as null and missing
 * numbers as 0.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own flags and small values (channel info, refresh time, uuid ...), kept in preferences. */
public class ConfigStore {
    private static final String NAME = "union_sdk_store";
    private static final String KEY_CHANNEL = "channel_info";
    private static final String KEY_STATUS = "channel_status";
    private static final String KEY_REFRESH = "config_refresh_time";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_ACCOUNT = "account_name";
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        // The application context is kept so the static instance does not retain an activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build one instance; later calls ignore their context.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // An unset key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        // Same result as calling setBoolean directly.
        setBoolean(key, value);
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void setChannelInfo(String info) {
        prefs.edit().putString(KEY_CHANNEL, info).apply();
    }

    public int getStatus() {
        return prefs.getInt(KEY_STATUS, 0);
    }

    public void updateStatus(int status) {
        prefs.edit().putInt(KEY_STATUS, status).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong(KEY_REFRESH, 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong(KEY_REFRESH, time).apply();
    }

    public String getUuid() {
        return prefs.getString(KEY_UUID, null);
    }

    public void setUuid(String uuid) {
        prefs.edit().putString(KEY_UUID, uuid).apply();
    }

    public String getAccountName() {
        return prefs.getString(KEY_ACCOUNT, null);
    }
}
