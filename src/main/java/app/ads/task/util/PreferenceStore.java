/*
 * Wraps one SharedPreferences file held in the prefs field. init must set that field before any
 * read or write, or those calls throw NullPointerException. Most scalar getters and setters
 * address entries by joinKey(namespace, key). The string-set methods and getNestedStringMap use
 * the raw key, and putMap stores a whole map as JSON text under the namespace itself.
 */
package app.ads.task.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.strings.StringDecryptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceStore {
    public static SharedPreferences prefs;

    public static String joinKey(String prefix, String suffix) {
        // No separator is inserted, so namespace "ab" with key "c" and namespace "a" with key "bc"
        // name the same entry.
        return prefix + suffix;
    }

    /**
     * On a parse error the map holds only the entries read before the failure, and text that isn't
     * valid JSON gives an empty map.
     */
    public static HashMap<String, String> parseStringMap(String jsonData) {
        HashMap<String, String> resultMap = new HashMap<>();
        try {
            JSONObject jsonRoot = new JSONObject(jsonData);
            Iterator<String> keys = jsonRoot.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonRoot.getString(key);
                resultMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static void putString(String namespace, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns. putMap and
        // putStringSet use apply instead.
        prefs.edit().putString(joinKey(namespace, key), value).commit();
    }

    public static boolean getBoolean(String namespace, String key, boolean defaultValue) {
        return prefs.getBoolean(joinKey(namespace, key), defaultValue);
    }

    public static void putBoolean(String namespace, String key, boolean value) {
        prefs.edit().putBoolean(joinKey(namespace, key), value).commit();
    }

    public static HashMap<String, HashMap<String, String>> getNestedStringMap(String key) {
        // Returns null when the key is absent or holds an empty string. Otherwise each outer value
        // is parsed as its own JSON object of strings.
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> result = new HashMap<>();
            try {
                JSONObject outer = new JSONObject(json);
                Iterator<String> keys = outer.keys();
                while (keys.hasNext()) {
                    String outerKey = keys.next();
                    String inner = outer.getString(outerKey);
                    result.put(outerKey, parseStringMap(inner));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        return null;
    }

    public static <K, V> void putMap(String namespace, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If the map can't be converted, the exception is swallowed and apply still runs with
            // no pending change.
            editor.putString(namespace, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static int getInt(String namespace, String key, int defaultValue) {
        return prefs.getInt(joinKey(namespace, key), defaultValue);
    }

    public static long getLong(String namespace, String key, long defaultValue) {
        return prefs.getLong(joinKey(namespace, key), defaultValue);
    }

    public static void init(Context ctx) {
        // Only the first call's context is used, and later calls keep the existing instance.
        if (null == prefs)
            prefs = ctx.getSharedPreferences(
                    StringDecryptor.decryptString(new byte[]{}, 18), Context.MODE_PRIVATE);
    }

    public static void putLong(String namespace, String key, long value) {
        prefs.edit().putLong(joinKey(namespace, key), value).commit();
    }

    public static Set<String> getStringSet(String key, Set<String> fallback) {
        return prefs.getStringSet(key, fallback);
    }

    public static String getString(String namespace, String key, String defaultValue) {
        return prefs.getString(joinKey(namespace, key), defaultValue);
    }

    public static void putInt(String namespace, String key, int value) {
        prefs.edit().putInt(joinKey(namespace, key), value).commit();
    }

    public static void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public static boolean contains(String namespace, String key) {
        return prefs.contains(joinKey(namespace, key));
    }
}
