/*
 * Reads an on flag and an optional size in dp from JSON, then turns that size into pixels on
 * request, using the caller's default when the JSON gave none.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** Whether a widget (button, close area) of an ad is on. */
public class AdWidgetConfig {
    private final boolean enabled;
    private final int width;
    private final int height;

    public AdWidgetConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    /** Width in pixels: the setting's dp, else defDp. */
    public int getWidth(android.content.Context context, int defDp) {
        // A width of 0 or below, including an absent key, selects defDp.
        return dp(context, width > 0 ? width : defDp);
    }

    /** Height in pixels: the setting's dp, else defDp. */
    public int getHeight(android.content.Context context, int defDp) {
        return dp(context, height > 0 ? height : defDp);
    }

    private static int dp(android.content.Context context, int dp) {
        // Adds 0.5 before the cast to round to the nearest pixel; e.g. 24 dp at density 2.75 is
        // 66.0 + 0.5, which gives 66.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
