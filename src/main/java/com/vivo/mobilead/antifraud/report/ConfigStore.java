/*
 * Turns server values into a new AntiFraudConfig and installs it, replacing any earlier config.
 */
package com.vivo.mobilead.antifraud.report;

/** Stores the intervals the server sends back (they become the current config). */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** Takes the server's values: how often to poll, and (0 = off) whether collection is on. */
    public void update(int retryCount, int enabled) {
        // Only 0 disables: update(3, 1) and update(3, -1) both leave collection on with a retry
        // count of 3.
        ConfigRegistry.getInstance().setConfig(new AntiFraudConfig(retryCount, enabled == 0));
    }
}
