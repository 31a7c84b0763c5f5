/*
 * Reads an integer "marketLevel" from a policy JSON, which is 0 when the key is missing.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Market policy flags of an ad. */
public class AdPolicy {
    private final int marketLevel;

    public AdPolicy(JSONObject json) {
        marketLevel = json.optInt("marketLevel");
    }

    public int getMarketLevel() {
        return marketLevel;
    }
}
