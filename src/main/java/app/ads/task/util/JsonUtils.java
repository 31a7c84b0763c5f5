/*
 * Reads optional fields from an org.json object. Each getter returns the caller's fallback when
 * the key is absent or its value can't be read as the requested type.
 */
package app.ads.task.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getStringOrDefault(JSONObject jsonObject, String key, String fallback) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fallback;
    }

    public static int getIntOrDefault(JSONObject jsonObject, String key, int fallback) {
        if (jsonObject.has(key)) {
            try {
                // A value such as "abc" throws here, and after the stack trace is printed the
                // method returns the fallback.
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fallback;
    }
}
