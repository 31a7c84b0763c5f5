/*
 * Null-tolerant getters over org.json: numbers default to -1, booleans to false, strings and
 * objects to null, for a missing key, a null object or a value of another type.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads a value out of a JSON object, with a default when it is missing or of another type. */
public class JsonParser {

    private JsonParser() {
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? -1 : json.optInt(key, -1);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? -1L : json.optLong(key, -1L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static String getString(JSONObject json, String key) {
        // Checking has and isNull first keeps a missing key or JSON null from coming back as text;
        // other non-string values come back as their text, e.g. 5 as "5".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
