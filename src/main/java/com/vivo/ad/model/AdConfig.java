/*
 * Parses an ad's display and interaction config JSON into fields that are final except the two
 * offsets. Missing keys default to 0, false or an empty string, except clickable, which defaults
 * to true. The optional "distance" object becomes a DistanceConfig and each object in "tips"
 * becomes a TipInfo. offsetX and offsetY are never read from JSON; callers set them afterwards.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Display and interaction config of an ad (click, slide distance, durations, page script, tips). */
public class AdConfig {
    private final boolean clickable;
    private final int threshold;
    private final int duration;
    private final int endCardDuration;
    private final int mute;
    private final boolean distanceEnabled;
    private final DistanceConfig distanceConfig;
    private final int orientation;
    private final int jsType;
    private final String jsParams;
    private final List<TipInfo> tipList = new ArrayList<>();
    private double offsetX;
    private double offsetY;

    /** The config that comes with an ad's interaction page. */
    public AdConfig(AdImageInfo interactInfo) {
        // A null interaction image gives an all-defaults config. Otherwise the image's own JSON is
        // read as config, so its keys serve both roles.
        this(interactInfo == null ? new JSONObject() : interactInfo.toJson());
    }

    public AdConfig(JSONObject json) {
        // clickable is the one flag that defaults to true when missing.
        clickable = json.optBoolean("clickable", true);
        threshold = json.optInt("threshold");
        duration = json.optInt("duration");
        endCardDuration = json.optInt("endCardDuration");
        mute = json.optInt("mute");
        distanceEnabled = json.optBoolean("distanceEnabled");
        JSONObject distance = json.optJSONObject("distance");
        // This stays null without a "distance" object, even when distanceEnabled is true, so
        // readers must check for null.
        distanceConfig = distance == null ? null : new DistanceConfig(distance);
        orientation = json.optInt("orientation");
        jsType = json.optInt("jsType");
        jsParams = json.optString("jsParams");
        JSONArray tips = json.optJSONArray("tips");
        if (tips != null) {
            for (int i = 0; i < tips.length(); i++) {
                // Entries that are not objects are skipped, so tipList can be shorter than the
                // JSON array.
                JSONObject tip = tips.optJSONObject(i);
                if (tip != null) {
                    tipList.add(new TipInfo(tip));
                }
            }
        }
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getDuration() {
        return duration;
    }

    public int getEndCardDuration() {
        return endCardDuration;
    }

    public int getMute() {
        return mute;
    }

    public boolean isDistanceEnabled() {
        return distanceEnabled;
    }

    public DistanceConfig getDistanceConfig() {
        return distanceConfig;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getJsType() {
        return jsType;
    }

    public String getJsParams() {
        return jsParams;
    }

    public List<TipInfo> getTipList() {
        // This returns the live list, not a copy.
        return tipList;
    }

    public double getOffsetX() {
        return offsetX;
    }

    /**
     * The offsets start at 0.0 and change only through these setters.
     */
    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }
}
