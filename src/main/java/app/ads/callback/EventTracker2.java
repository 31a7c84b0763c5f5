/*
 * Plugin that also tracks string-keyed events with string-valued maps or object-valued maps.
 */
package app.ads.callback;

import android.content.Context;

import java.util.HashMap;

public interface EventTracker2 extends Plugin {
    void track(Context context, String data, HashMap<String, String> params);
    void trackObject(String data, HashMap<String, Object> obj);
}
