/*
 * Stats fan-out point. The first getInstance builds the singleton, loads the adapters named in
 * STAT_APIS by reflection, initialises each with the SDK context and starts ActivityStatManager.
 * Each event, payment and activity callback then goes to every loaded adapter in list order.
 * Events, create, resume, pause and destroy also go to ActivityStatManager. If the SDK has no
 * context yet, the adapters are loaded without init.
 */
package analytics.stat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.core.AdSdkManager;
import app.ads.task.util.Logger;

/**
 * Loads the stat services ({@link StatApi} adapters) and hands each key event, payment and activity
 * callback to all of them and to the activity stats.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";
    /** The stat adapters of the app, loaded by name (one that is not in the app is skipped). */
    public static final String[] STAT_APIS = {
            "com.SolteFen.Oo.tracking.TrackingAdapter",
            "com.talmetec.event.AnalyticsAgent",
    };

    private static AnalyticsManager instance;

    private final List<StatApi> apis = new ArrayList<>();

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
            // Loading runs inside the synchronized method, so concurrent first callers wait and
            // the adapters are loaded only once.
            instance.load(AdSdkManager.getSharedInstance().getContext());
        }
        return instance;
    }

    private void load(Context context) {
        for (String className : STAT_APIS) {
            try {
                Class<?> clazz = Class.forName(className);
                // A class that exists but is not a StatApi is skipped silently. A missing class or
                // a failing constructor lands in the catch below.
                if (StatApi.class.isAssignableFrom(clazz)) {
                    StatApi api = (StatApi) clazz.newInstance();
                    // Without a context the adapter is still kept; it just never receives init.
                    if (context != null) {
                        api.init(context);
                    }
                    apis.add(api);
                }
            } catch (Throwable e) {
                Logger.debug(TAG, "stat adapter " + className + " not loaded: " + e);
            }
        }
        // Runs after the loop however many adapters loaded, including none.
        ActivityStatManager.getManager().init();
    }

    public List<StatApi> getApis() {
        // Returns the live list rather than a copy, so changes made by the caller affect later
        // dispatch.
        return apis;
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        Context context = AdSdkManager.getSharedInstance().getContext();
        // A null map becomes an empty one. Each receiver gets its own copy, so one receiver
        // changing its map does not affect the others.
        HashMap<String, String> values = params != null ? params : new HashMap<String, String>();
        for (StatApi api : apis) {
            api.event(context, eventId, new HashMap<String, String>(values));
        }
        ActivityStatManager.getManager().event(eventId, new HashMap<String, String>(values));
    }

    /**
     * Payments go only to the adapters, not to ActivityStatManager.
     */
    public void pay(double money, String item, int count, double price, int source) {
        for (StatApi api : apis) {
            api.pay(money, item, count, price, source);
        }
    }

    public void onCreate(Activity activity) {
        for (StatApi api : apis) {
            api.onCreate(activity);
        }
        // Create enters the activity in ActivityStatManager, while resume, pause and destroy map
        // to resumeTracking, pauseTracking and stopTracking.
        ActivityStatManager.getManager().onActivityEnter(activity);
    }

    public void onResume(Activity activity) {
        for (StatApi api : apis) {
            api.onResume(activity);
        }
        ActivityStatManager.getManager().resumeTracking();
    }

    public void onPause(Activity activity) {
        for (StatApi api : apis) {
            api.onPause(activity);
        }
        ActivityStatManager.getManager().pauseTracking();
    }

    public void onDestroy(Activity activity) {
        for (StatApi api : apis) {
            api.onDestroy(activity);
        }
        ActivityStatManager.getManager().stopTracking();
    }

    /**
     * Activity results reach only the adapters.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (StatApi api : apis) {
            api.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
