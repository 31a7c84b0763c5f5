/*
 * Records the lifecycle state of each activity the application reports after register is called,
 * keyed by the activity's hashCode. The callbacks map created, started, resumed, paused, stopped
 * and destroyed to states 1 through 6 and send all of them to updateActivityState, which inserts,
 * updates or drops an ActivityInfo. Save-instance-state events are ignored. The activities map is
 * the same live instance that getActivities returns, so subclasses and callers see its current
 * contents.
 */
package com.vivo.unionsdk.account.state.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Activity 录制逻辑，通过 hash 标记
 */
public class ActivityRecorder {
    /**
     * Keyed by Activity.hashCode(); an entry exists only between an activity's first recorded
     * event and its destroy event.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            updateActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            updateActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            updateActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            updateActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            updateActivityState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            updateActivityState(activity, 6);
        }
    };

    public void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public void unregister(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public void updateActivityState(Activity activity, int lifecycle) {
        int hash = activity.hashCode();
        String message = StringDecryptor.decryptString(new byte[]{}, 20) + hash + StringDecryptor.decryptString(new byte[]{}, 134) + lifecycle;
        LOG.d(StringDecoder.decode(new byte[]{}, 12), message);
        // State 6 removes the entry instead of storing it, so a destroyed activity is not
        // returned; a later event for the same hash would create a new entry.
        if (lifecycle == 6) {
            activities.remove(hash);
        } else {
            if (activities.get(hash) != null) {
                // An existing entry is changed in place, so anyone holding that ActivityInfo sees
                // the new state.
                activities.get(hash).mState = lifecycle;
            } else {
                activities.put(hash, new ActivityInfo(activity, lifecycle));
            }
        }
    }


    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
