/*
 * Reads one integer threshold from JSON; an absent or non-numeric key yields 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The slide distance that counts as a click. */
public class DistanceConfig {
    private final int threshold;

    public DistanceConfig(JSONObject json) {
        threshold = json.optInt("threshold");
    }

    public int getThreshold() {
        return threshold;
    }
}
