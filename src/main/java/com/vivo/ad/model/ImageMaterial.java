/*
 * Reads a title and an ordered list of image URLs from JSON; if "urls" is absent or is not an
 * array, the list stays empty.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The images of an ad and its title. */
public class ImageMaterial {
    private final String title;
    private final List<String> urls = new ArrayList<>();

    public ImageMaterial(JSONObject json) {
        title = json.optString("title");
        JSONArray array = json.optJSONArray("urls");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Both getters return the same mutable list field, so a change made through one is seen
     * through the other.
     */
    public List<String> getUrls() {
        return urls;
    }

    public List<String> getImageUrls() {
        return urls;
    }
}
