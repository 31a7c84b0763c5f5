/*
 * Builds the model once, in the constructor, and keeps it beside the JSON it came from; null JSON
 * gives a null model, so getAdModel can return null.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;

/** One ad fetched by position (the single-ad request), with the raw data it was read from. */
public class AdDetail {
    private final JSONObject data;
    private final AdModel adModel;

    public AdDetail(JSONObject data) {
        this.data = data;
        this.adModel = data == null ? null : new AdModel(data);
    }

    public JSONObject getData() {
        return data;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
