/*
 * Reads one ConfigManager switch. A missing or unparsable value falls back to 1, so auto-install
 * is on by default, and any other number such as 0 or 2 turns it off.
 */
package com.vivo.mobilead.manager;

/** Whether a downloaded app is installed without asking (config switch "autoInstall"). */
public class AutoInstallManager {
    private static final AutoInstallManager INSTANCE = new AutoInstallManager();

    public static AutoInstallManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstallEnabled() {
        return ConfigManager.getInstance().getInt("autoInstall", 1) == 1;
    }
}
