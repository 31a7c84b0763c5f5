/*
 * A tip type and text, either parsed from JSON, where absent keys give 0 and an empty string, or
 * built empty and filled by the setters.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A short tip line shown on an ad card. */
public class TipInfo {
    private int type;
    private String text;

    /**
     * Leaves the text null and the type 0 until the setters run, unlike the JSON constructor.
     */
    public TipInfo() {
    }

    public TipInfo(JSONObject json) {
        type = json.optInt("type");
        text = json.optString("text");
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
