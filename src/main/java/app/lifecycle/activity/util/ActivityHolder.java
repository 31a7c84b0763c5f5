/*
 * A process-wide holder, created eagerly, of a weak reference to one activity. setActivity
 * replaces the reference, and dispatchToPlugin starts the activity named by PLUGIN_ACTIVITY from
 * it by class name. Once the held activity has been collected, dispatchToPlugin only logs.
 */
package app.lifecycle.activity.util;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import app.ads.task.util.Logger;

/**
 * Holds the game activity and opens the debug plugin on it.
 */
public class ActivityHolder {

    private static final String TAG = "ActivityHolder";
    /** The debug plugin: the debug settings screen (it asks for its own password). */
    public static final String PLUGIN_ACTIVITY = "com.quatetia.settings.DebugSettingsActivity";

    /**
     * Initialised with the class, so getInstance needs no locking.
     */
    private static final ActivityHolder instance = new ActivityHolder();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /** Opens the debug plugin on the held activity; nothing happens when the plugin is not in the app. */
    public void dispatchToPlugin() {
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.debug(TAG, "no activity for the debug plugin");
            return;
        }
        try {
            // The target is named by a string, so this class does not need the activity class at
            // build time; when it is absent, startActivity throws, and that is caught below.
            activity.startActivity(new Intent().setClassName(activity, PLUGIN_ACTIVITY));
        } catch (Exception e) {
            Logger.debug(TAG, "debug plugin not available: " + e);
        }
    }
}
