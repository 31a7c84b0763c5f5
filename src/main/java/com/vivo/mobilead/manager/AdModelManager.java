/*
 * A stateless singleton that wraps the JSON in a new AdDetail on every call and returns null for
 * null input.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdDetail;

import org.json.JSONObject;

/** Turns the data of a single-ad answer into an AdDetail. */
public class AdModelManager {
    private static final AdModelManager INSTANCE = new AdModelManager();

    public static AdModelManager getInstance() {
        return INSTANCE;
    }

    public AdDetail parseAdDetail(JSONObject data) {
        return data == null ? null : new AdDetail(data);
    }
}
