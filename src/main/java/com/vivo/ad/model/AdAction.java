/*
 * Wraps the integer "status" of an ad's action JSON, which is 0 when the key is missing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** What a click on the ad does, and its state. */
public class AdAction {
    private final int status;

    public AdAction(JSONObject json) {
        status = json.optInt("status");
    }

    public int getStatus() {
        return status;
    }
}
