/*
 * Parses an ad's settings JSON into final fields. Most missing keys become 0, false or an empty
 * string. freezeCheckInterval, rewardTime, skipShowPercent and progressVisible carry their own
 * non-zero defaults. The "endCard" object always becomes an AdConfig. Object entries of "policies"
 * and "tracks" become lists in array order.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Play and display settings of an ad (video length, skip and reward times, DSP ids, tracks). */
public class AdSettings {
    private final int videoDuration;
    private final int playLimit;
    private final int embeddedDspId;
    private final int mixDspId;
    private final String displayText;
    private final int endCardDelay;
    /**
     * exposureDelay is the one field read as a long; the other numbers are ints.
     */
    private final long exposureDelay;
    private final int exposureMode;
    private final int freezeCheckInterval;
    private final int interactFlags;
    private final int rewardTime;
    private final int skipDelay;
    private final int skipShowPercent;
    private final boolean cookieEnabled;
    private final boolean progressVisible;
    private final boolean soundOn;
    private final List<AdTrack> tracks = new ArrayList<>();
    private final List<AdPolicy> policies = new ArrayList<>();
    private final int interactType;
    private final int endCardType;
    private final AdConfig endCardConfig;

    public AdSettings(JSONObject json) {
        videoDuration = json.optInt("videoDuration");
        playLimit = json.optInt("playLimit");
        embeddedDspId = json.optInt("embeddedDspId");
        mixDspId = json.optInt("mixDspId");
        displayText = json.optString("displayText");
        endCardDelay = json.optInt("endCardDelay");
        exposureDelay = json.optLong("exposureDelay");
        exposureMode = json.optInt("exposureMode");
        // This defaults to 5 when "freezeCheckInterval" is missing, not 0.
        freezeCheckInterval = json.optInt("freezeCheckInterval", 5);
        interactFlags = json.optInt("interactFlags");
        // This defaults to 30 when "rewardTime" is missing.
        rewardTime = json.optInt("rewardTime", 30);
        skipDelay = json.optInt("skipDelay");
        // This defaults to 80 when "skipShowPercent" is missing.
        skipShowPercent = json.optInt("skipShowPercent", 80);
        cookieEnabled = json.optBoolean("cookieEnabled");
        // progressVisible defaults to true, while cookieEnabled and soundOn default to false.
        progressVisible = json.optBoolean("progressVisible", true);
        soundOn = json.optBoolean("soundOn");
        interactType = json.optInt("interactType");
        endCardType = json.optInt("endCardType");
        JSONObject endCard = json.optJSONObject("endCard");
        // A missing "endCard" still yields an AdConfig with all its defaults, so getEndCardConfig
        // never returns null and that config's isClickable is true.
        endCardConfig = new AdConfig(endCard != null ? endCard : new JSONObject());
        JSONArray policyArray = json.optJSONArray("policies");
        if (policyArray != null) {
            for (int i = 0; i < policyArray.length(); i++) {
                JSONObject policy = policyArray.optJSONObject(i);
                // Non-object entries are skipped, so the list may be shorter than the array.
                if (policy != null) {
                    policies.add(new AdPolicy(policy));
                }
            }
        }
        JSONArray array = json.optJSONArray("tracks");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject track = array.optJSONObject(i);
                // Tracks keep their JSON order, and non-object entries are skipped the same way.
                if (track != null) {
                    tracks.add(new AdTrack(track));
                }
            }
        }
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getPlayLimit() {
        return playLimit;
    }

    public int getEmbeddedDspId() {
        return embeddedDspId;
    }

    public int getMixDspId() {
        return mixDspId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getEndCardDelay() {
        return endCardDelay;
    }

    public long getExposureDelay() {
        return exposureDelay;
    }

    public int getExposureMode() {
        return exposureMode;
    }

    public int getFreezeCheckInterval() {
        return freezeCheckInterval;
    }

    public int getInteractFlags() {
        return interactFlags;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public int getSkipDelay() {
        return skipDelay;
    }

    public int getSkipShowPercent() {
        return skipShowPercent;
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public int getInteractType() {
        return interactType;
    }

    public int getEndCardType() {
        return endCardType;
    }

    public AdConfig getEndCardConfig() {
        return endCardConfig;
    }

    /**
     * Both list getters return the live lists, not copies.
     */
    public List<AdPolicy> getPolicies() {
        return policies;
    }

    public List<AdTrack> getTracks() {
        return tracks;
    }
}
