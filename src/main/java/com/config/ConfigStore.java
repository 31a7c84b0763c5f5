/*
 * Looks up a string by key in the remote configuration the SDK has loaded. It scans the param
 * groups in order and falls back to an empty string.
 */
package com.config;

import ad.sdk.core.AdSdkManager;
import app.settings.remote.ConfigLoader;

/**
 * The app's switches and values by key, read from the remote configuration that the SDK loaded
 * ({@link AdSdkManager#getConfigData()}): the value that a config entry gives the key, or "" when none does.
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static String getValue(String key) {
        ConfigLoader config = AdSdkManager.getSharedInstance().getConfigData();
        if (config != null) {
            // The first param whose map holds the key wins, so a key present in two params yields
            // the earlier one's value.
            for (ConfigLoader.ConfigParam param : config.params) {
                String value = param.values.get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        // This is also reached when no configuration is loaded (null), so callers cannot tell an
        // unloaded config from a missing key.
        return "";
    }
}
