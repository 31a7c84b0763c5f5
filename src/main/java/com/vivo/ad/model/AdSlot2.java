/*
 * Reads one "link" string from a slot's JSON; an absent key gives an empty string, never null.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The slot (placement) data an ad came with. */
public class AdSlot2 {
    private final String link;

    public AdSlot2(JSONObject json) {
        link = json.optString("link");
    }

    public String getLink() {
        return link;
    }
}
