/*
 * Keeps the whole source JSON alongside four fields read from it with empty-string defaults.
 * toJson hands back that same object, which is how AdConfig reads an interaction image as config.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** An image or video of an ad (icon, media, interaction page). */
public class AdImageInfo {
    private final JSONObject json;
    private final String url;
    private final String previewUrl;
    private final String videoId;
    private final String videoUrl;

    public AdImageInfo(JSONObject json) {
        this.json = json;
        url = json.optString("url");
        previewUrl = json.optString("previewUrl");
        videoId = json.optString("videoId");
        videoUrl = json.optString("videoUrl");
    }

    /**
     * This returns the held object itself, so changes to it reach every holder.
     */
    public JSONObject toJson() {
        return json;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
