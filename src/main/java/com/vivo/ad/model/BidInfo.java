/*
 * Keeps three bid strings exactly as read from JSON and never changes them; each is an empty
 * string when its key is absent, so no getter returns null.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Bidding data of an ad that is filled by another network (its token, response and bid payload). */
public class BidInfo {
    private final String token;
    private final String response;
    private final String bidData;

    public BidInfo(JSONObject json) {
        token = json.optString("token");
        response = json.optString("response");
        bidData = json.optString("bidData");
    }

    public String getToken() {
        return token;
    }

    public String getResponse() {
        return response;
    }

    public String getBidData() {
        return bidData;
    }
}
