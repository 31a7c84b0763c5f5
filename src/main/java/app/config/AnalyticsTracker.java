/*
 * Lazily creates one shared holder and fills its context from the ad SDK on each access until a
 * context is found.
 */
package app.config;

import android.content.Context;

import ad.sdk.core.AdSdkManager;

/** The analytics upload's view of the app: the context it works in. */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public Context context;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        // Retried on every call, so a context missing at first is picked up once the SDK has one.
        if (instance.context == null) {
            instance.context = AdSdkManager.getSharedInstance().getContext();
        }
        return instance;
    }
}
