/*
 * Holds the current config. getConfig returns null until setConfig runs, and volatile lets other
 * threads see each replaced config as a whole.
 */
package com.vivo.mobilead.antifraud.report;

/** Holds the current anti-fraud config (none until the server sent one). */
public class ConfigRegistry {
    private static final ConfigRegistry INSTANCE = new ConfigRegistry();
    private volatile AntiFraudConfig config;

    public static ConfigRegistry getInstance() {
        return INSTANCE;
    }

    public AntiFraudConfig getConfig() {
        return config;
    }

    public void setConfig(AntiFraudConfig config) {
        this.config = config;
    }
}
