/*
 * A mutable holder with no checks. A new entry has a null package name, a click time of 0 and
 * installed set to false until the setters fill them in. The installed flag is just stored and is
 * never checked against the device.
 */
package com.vivo.mobilead.lifecycle;

/** An app the user clicked to install: its package, when it was clicked, and whether it is installed. */
public class PackageEntry {
    private String packageName;
    private long clickTime;
    private boolean installed;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
