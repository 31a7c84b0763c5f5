/*
 * Keeps a weak reference to the activity in front. postHook seeds it with the given activity and,
 * on its first call only, registers lifecycle callbacks on the Application that replace it on
 * every resume and clear it when that activity is destroyed. getCurrentActivity reads it, for
 * example for LoginTipDialog to pick the window that hosts its alert. The weak reference lets a
 * finished activity be collected even if no destroy callback clears it.
 */
package app.hook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the game's activities once the pay channel is set up, so that the login prompt is shown over the
 * activity in front.
 */
public final class InstrumentationHook {
    private static WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Guards the single registration, so repeated postHook calls never add a second set of
     * callbacks.
     */
    private static boolean installed = false;

    private InstrumentationHook() {
    }

    public static synchronized void postHook(Activity activity) {
        if (activity == null) {
            return;
        }
        current = new WeakReference<>(activity);
        if (installed) {
            return;
        }
        installed = true;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                current = new WeakReference<>(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Compares identity so that destroying a background activity does not clear the
                // one in front.
                if (current.get() == a) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }

    /** The activity in front, or null. */
    public static Activity getCurrentActivity() {
        return current.get();
    }
}
