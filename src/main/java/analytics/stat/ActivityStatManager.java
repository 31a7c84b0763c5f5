/*
 * Keeps a map of usage timers, created with one timer under key 0, and sends pause, restart and
 * teardown calls to every timer in it. Teardown happens only when the entering activity's local
 * class name equals the notice config title. The event, init and callback methods pass their
 * arguments straight to the bootstrapper, and saveIndex writes an integer to preferences.
 */
package analytics.stat;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.bootstrap.Bootstrapper;
import app.config.callback.TextCallback;
import app.ads.task.singleton.SingletonBase;
import app.ads.task.util.Logger;
import app.settings.remote.NoticeConfig;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Prefs;

/**
 * Description:<n>
 * 活动管理器
 */
public class ActivityStatManager extends SingletonBase {
    /**
     * The map is public and mutable, so other code may add or remove timers; each loop below acts
     * on whatever entries are present at that moment.
     */
    public final HashMap<Integer, UsageTimer> trackers = new HashMap<>();

    public ActivityStatManager() {
        trackers.put(0, new UsageTimer());
    }

    /**
     * Casts whatever SingletonBase returns for this class, so that object must be an
     * ActivityStatManager.
     */
    public static ActivityStatManager getManager() {
        return (ActivityStatManager) SingletonBase.getInstance(ActivityStatManager.class);
    }

    public void onActivityEnter(Activity activity) {
        // A null activity, or any other class name, leaves every timer untouched.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), NoticeConfig.getInstance().getTitle())) {
            if (this.trackers.size() > 0) {
                Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 219),
                        StringDecryptor.decrypt(new byte[]{}, 146));
                for (UsageTimer timer : trackers.values()) {
                    // Timers get onDestroy but stay in the map, so later pause or resume calls
                    // still reach them.
                    timer.onDestroy();
                }
            }
        }
    }

    public void pauseTracking() {
        if (this.trackers.size() > 0) {
            for (UsageTimer timer : trackers.values()) {
                timer.onPause();
            }
        }
    }

    public void saveIndex(int index) {
        // Nothing in this class reads the stored value back.
        Prefs.putInt(StringDecoder.decode(new byte[]{}, 142), index);
    }

    public void event(String data, HashMap<String, String> eventData) {
        Bootstrapper.getInstance().storeParams(data, eventData);
    }

    public void init() {
        Bootstrapper.getInstance().dispatchByState();
    }

    /**
     * Same effect as pauseTracking: every timer is paused and none is removed.
     */
    public void stopTracking() {
        if (this.trackers.size() > 0) {
            for (UsageTimer timer : trackers.values())
                timer.onPause();
        }
    }

    public void resumeTracking() {
        if (this.trackers.size() > 0) {
            for (UsageTimer timer : trackers.values())
                timer.markStart();
        }
    }

    public void registerCallback(TextCallback callback) {
        Bootstrapper.getInstance().registerCallback(callback);
    }

}
