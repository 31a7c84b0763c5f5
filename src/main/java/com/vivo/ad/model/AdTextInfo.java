/*
 * Parses a text, its size and its colour from JSON once; afterwards the setters can change the
 * size and colour, but the text stays as parsed.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A text of an ad with its size and colour. */
public class AdTextInfo {
    private String text;
    private int textSize;
    private String textColor;

    /**
     * Absent keys give empty strings and a size of 0.
     */
    public AdTextInfo(JSONObject json) {
        text = json.optString("text");
        textSize = json.optInt("textSize");
        textColor = json.optString("textColor");
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
