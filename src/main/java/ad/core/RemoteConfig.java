/*
 * Parses one JSON string into the app id, an ordered list of source names and an ordered map from
 * ad name to that ad's values kept as text. A JSONException is caught rather than thrown, so
 * callers always get a config, possibly empty or only partly filled. The getters read the public
 * fields directly, so anything assigned to them after parsing is what they return.
 */
package ad.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad config: the ad sources to load (class names), the channel's app id for the ad SDK, and the ad
 * positions by name (each a map of the values an AdData is made from, see the AdData keys).
 * Read from JSON: {"appId": "...", "sources": ["class", ...], "ads": [{"name": ..., "type": ..., ...}]}.
 */
public class RemoteConfig {
    public String appId = "";
    public final List<String> sources = new ArrayList<>();
    public final LinkedHashMap<String, LinkedHashMap<String, String>> ads = new LinkedHashMap<>();

    public static RemoteConfig fromJson(String json) {
        RemoteConfig config = new RemoteConfig();
        // Null or blank input returns the empty config without reaching the parser.
        if (json == null || json.trim().isEmpty()) {
            return config;
        }
        try {
            JSONObject object = new JSONObject(json);
            config.appId = object.optString("appId", "");
            JSONArray sources = object.optJSONArray("sources");
            if (sources != null) {
                for (int i = 0; i < sources.length(); i++) {
                    // Non-string entries are kept as their text, so 5 becomes "5".
                    config.sources.add(sources.optString(i));
                }
            }
            JSONArray ads = object.optJSONArray("ads");
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without error.
                    if (ad == null) {
                        continue;
                    }
                    LinkedHashMap<String, String> values = new LinkedHashMap<>();
                    Iterator<String> keys = ad.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every value is stored as text, so a number 3 becomes "3".
                        values.put(key, ad.optString(key));
                    }
                    // A repeated name replaces the earlier values but keeps the earlier position
                    // in the map.
                    config.ads.put(ad.optString(AdData.KEY_NAME), values);
                }
            }
        } catch (JSONException e) {
            // A malformed document stops parsing here, keeping whatever fields were read before
            // the error.
            e.printStackTrace();
        }
        return config;
    }

    /** The app id handed to the ad SDK at init. */
    public String getFallbackValue() {
        return appId;
    }

    public LinkedHashMap<String, String> getAd(String name) {
        // A null name returns null instead of looking up a null key, and an unknown name also
        // returns null.
        return name == null ? null : ads.get(name);
    }

    public boolean hasType(String type) {
        for (LinkedHashMap<String, String> values : ads.values()) {
            // A null type never matches, so hasType(null) is false even for ads with no type.
            if (type != null && type.equals(values.get(AdData.KEY_TYPE))) {
                return true;
            }
        }
        return false;
    }
}
