/*
 * One choice (feedback) entry, built either from plain values or from JSON. The JSON form reads
 * "subItems" recursively, so entries can nest as deep as the JSON does.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One entry of an ad's choice (feedback) list; may hold a second level of entries. */
public class AdItem {
    private final String id;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String iconUrl;
    private final ArrayList<AdItem> subItems = new ArrayList<>();

    /**
     * Built this way, the entry has an empty subItems list.
     */
    public AdItem(String id, String title, String subtitle, String description, String iconUrl) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public AdItem(JSONObject json) {
        // The scalar fields go through the other constructor first, then subItems is filled.
        // Missing keys become empty strings.
        this(json.optString("id"), json.optString("title"), json.optString("subtitle"),
                json.optString("description"), json.optString("iconUrl"));
        JSONArray subs = json.optJSONArray("subItems");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                if (sub != null) {
                    // Each child is parsed by this same constructor, so its own children are
                    // filled too. Non-object entries are skipped.
                    subItems.add(new AdItem(sub));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * This returns the live list, not a copy.
     */
    public ArrayList<AdItem> getSubItems() {
        return subItems;
    }
}
