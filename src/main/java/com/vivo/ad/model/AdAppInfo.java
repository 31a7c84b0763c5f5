/*
 * App details parsed from one JSON object with opt* reads, so missing keys become empty strings or
 * zero instead of throwing. Several getters are aliases that return the same field.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad promotes (download, deep link or quick app). */
public class AdAppInfo {
    private String appName;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;
    private long fileSize;
    private float score;
    private String downloadCount;
    private String versionName;
    private String developer;
    private long size;
    private String description;
    private int installType;
    private int downloadType;
    private String extra;

    /**
     * The no-argument form leaves every String null and every number zero, unlike the JSON form,
     * which gives empty strings.
     */
    public AdAppInfo() {
    }

    public AdAppInfo(JSONObject json) {
        appName = json.optString("name");
        packageName = json.optString("packageName");
        iconUrl = json.optString("iconUrl");
        downloadUrl = json.optString("downloadUrl");
        size = json.optLong("size");
        // fileSize falls back to "size", so {"size":1024} alone makes both getFileSize and getSize
        // return 1024.
        fileSize = json.optLong("fileSize", size);
        // score defaults to 0 when missing and is narrowed from double to float.
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optString("downloadCount");
        versionName = json.optString("versionName");
        developer = json.optString("developer");
        description = json.optString("description");
        installType = json.optInt("installType");
        downloadType = json.optInt("downloadType");
        // extra defaults to the literal string "{}" rather than an empty string.
        extra = json.optString("extra", "{}");
    }

    public String getAppName() {
        return appName;
    }

    /**
     * This is an alias of getAppName.
     */
    public String getName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public float getScore() {
        return score;
    }

    /**
     * This is an alias of getScore; the value is not clamped to any range here.
     */
    public float getRating() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloper() {
        return developer;
    }

    /**
     * This is an alias of getDeveloper.
     */
    public String getDeveloperName() {
        return developer;
    }

    public long getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public int getInstallType() {
        return installType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getExtra() {
        return extra;
    }
}
