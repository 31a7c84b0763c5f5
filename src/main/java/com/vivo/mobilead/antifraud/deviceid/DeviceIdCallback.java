/*
 * Mutable holder that callers fill through its public fields or setters, and may subclass to
 * receive values through onDeviceId.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** Collects the ids read from every local source (see DeviceIdStore.populate) and the app user name. */
public class DeviceIdCallback {
    /**
     * Every field stays null until its setter or a direct assignment sets it. Setters overwrite
     * without checks, so a later source replaces an earlier one.
     */
    public String hashedId;
    public String fileId;
    public String defaultPrefsId;
    public String fixedListId;
    public String packagePrefsId;
    public String multiPathId;
    public String deviceId;

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setDefaultPrefsId(String defaultPrefsId) {
        this.defaultPrefsId = defaultPrefsId;
    }

    public void setFixedListId(String fixedListId) {
        this.fixedListId = fixedListId;
    }

    public void setPackagePrefsId(String packagePrefsId) {
        this.packagePrefsId = packagePrefsId;
    }

    public void setMultiPathId(String multiPathId) {
        this.multiPathId = multiPathId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Receives a resolved id or name. */
    public void onDeviceId(String value) {
    }
}
