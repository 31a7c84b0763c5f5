package com.vivo.ad.model;

import org.json.JSONObject;

/** Whether a widget (button, close area) of an ad is on. */
public class AdWidgetConfig {
    private final boolean enabled;

    public AdWidgetConfig(JSONObject json) {
        enabled = json.optBoolean("enabled");
    }

    public boolean isEnabled() {
        return enabled;
    }
}
