/*
 * Holds the offered download link, turned into "" when null, and an active flag that
 * UpdateDialogManager sets when a download succeeds and clears when it fails. isEnabled depends
 * only on the link. active is kept in memory only, so every new AppConfig starts inactive.
 */
package app.remote.config;

import android.text.TextUtils;

/**
 * The package an update offers: its download link (also the key under which the path of the
 * downloaded file is kept), whether it can be downloaded, and whether a downloaded copy is ready.
 */
public class AppConfig {
    /**
     * Never null after construction.
     */
    private final String apiKey;
    private boolean active;

    public AppConfig(String apiKey) {
        this.apiKey = apiKey == null ? "" : apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    /** A link to download from. */
    public boolean isEnabled() {
        return !TextUtils.isEmpty(apiKey);
    }

    /** A downloaded copy is on disk, ready to install. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
