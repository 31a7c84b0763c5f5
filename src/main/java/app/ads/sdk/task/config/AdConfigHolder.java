/*
 * Static holder of service references. Each volatile field is written by whoever starts that
 * service and may be read from any thread; volatile makes the write visible to other threads
 * without locking. The private constructor prevents instances. Nothing here guards against null,
 * so every reader must handle a slot that is still empty.
 */
package app.ads.sdk.task.config;

import android.content.Context;

import java.util.HashMap;

import app.ads.callback.AdManager;
import app.ads.callback.AppServiceApi;
import app.ads.callback.EventTracker2;
import app.ads.callback.Scheduler;
import app.ads.callback.UsageTracker;

/**
 * The service slots that the app's parts read: each is set when its service is started, and stays null
 * (its callers then skip the call) until then.
 */
public final class AdConfigHolder {

    /** Told whether a pay channel of the pay types is ready. */
    public interface PayStateListener {
        void notifyListeners(boolean payReady);
    }

    /** Reports an event with its values. */
    public interface Reporter {
        void report(Context context, String event, HashMap<String, String> params);
    }

    public static volatile AppServiceApi appServiceApi;
    public static volatile UsageTracker usageTracker;
    public static volatile EventTracker2 tracker;
    public static volatile Reporter reporter;
    public static volatile Scheduler instance;
    public static volatile AdManager placementChecker;
    public static volatile PayStateListener listener;

    private AdConfigHolder() {
    }
}
