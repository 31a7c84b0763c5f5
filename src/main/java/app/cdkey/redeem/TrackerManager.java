/*
 * Lazily creates one shared manager that passes tracking calls on to the scheduler held in
 * AdConfigHolder.instance. startTracking starts that scheduler with the context and tracking id,
 * then passes the interval, 100 by default, with an empty ScheduleListener to its schedule method;
 * when no scheduler is set, it only logs. setTrackingFlag forwards to the same scheduler and does
 * nothing when that scheduler is absent.
 */
package app.cdkey.redeem;

import android.content.Context;

import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.callback.Scheduler;
import app.ads.listener.ScheduleListener;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class TrackerManager {
    public static TrackerManager instance;

    /**
     * Handed to schedule on every startTracking call; the constructor sets it to 100 and no method
     * here changes it.
     */
    public int interval;

    public String cachedKey;

    public TrackerManager() {
        // The decrypted value is not used
        StringDecryptor.decryptString(new byte[]{}, 192);

        this.interval = 100;
        // getCachedKey returns null unless other code writes this public field.
        this.cachedKey = null;
    }

    public static TrackerManager getInstance() {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public void startTracking(Context context, String trackingId) {
        Scheduler config = AdConfigHolder.instance;
        // Checks for the scheduler first so that startTracking is a logged no-op, rather than a
        // failure, before AdConfigHolder is populated.
        if (config != null) {
            config.start(context, trackingId);

            AdConfigHolder.instance.schedule(interval, new ScheduleListener() {
            });
        } else {
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 101),
                    StringDecoder.decodeString(new byte[]{}, 53));
        }
    }

    public void setTrackingFlag(boolean enabled, String key) {
        Scheduler config = AdConfigHolder.instance;
        if (config != null) {
            config.setEnabled(enabled, key);
        }
    }

    public String getCachedKey() {
        return cachedKey;
    }

    public void registerCallback(TrackingCallback callback) {
    }

    public interface TrackingCallback {
    }
}
