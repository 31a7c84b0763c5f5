/*
 * Holds an event type and a URL read from JSON and never changed; absent keys give type 0 and an
 * empty URL.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** One tracking URL of an ad and the event type it is for. */
public class AdTrack {
    private final int type;
    private final String url;

    public AdTrack(JSONObject json) {
        type = json.optInt("type");
        url = json.optString("url");
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
