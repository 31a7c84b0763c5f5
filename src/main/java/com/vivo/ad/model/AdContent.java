/*
 * Collects each object of the "descs" array into an AdTextInfo. A missing array leaves the list
 * empty, and non-object entries are skipped.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The description lines of an ad card. */
public class AdContent {
    private final List<AdTextInfo> descList = new ArrayList<>();

    public AdContent(JSONObject json) {
        JSONArray array = json.optJSONArray("descs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject desc = array.optJSONObject(i);
                if (desc != null) {
                    descList.add(new AdTextInfo(desc));
                }
            }
        }
    }

    /**
     * This returns the live list, not a copy.
     */
    public List<AdTextInfo> getDescList() {
        return descList;
    }
}
