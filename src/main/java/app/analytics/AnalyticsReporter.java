/*
 * Static helper. init keeps a context for later getContext calls. Both build methods copy an
 * incoming map into a fresh HashMap of String to Object, dropping entries whose key or value is
 * null. Neither build method changes its argument, and a null argument gives an empty map.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter maps the analytics services are given from the game's event values.
 */
public final class AnalyticsReporter {

    private static Context appContext;

    private AnalyticsReporter() {
    }

    public static void init(Context context) {
        // A null context leaves any earlier context in place.
        if (context != null) {
            // The application context is preferred so that no activity is held beyond its life.
            // The given context is kept only when getApplicationContext returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /** The event's text values as a parameter map (empty when there are none). */
    public static HashMap<String, Object> buildBaseParams(HashMap<String, String> params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // HashMap allows null keys and values, so they are filtered here: {a=1, b=null}
                // gives {a=1}.
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /** A copy of the event's typed values without empty entries. */
    public static HashMap<String, Object> buildEventParams(HashMap<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }
}
