/*
 * Relays the game activity's callbacks in two ways. Each lifecycle method first moves the Registry
 * state and notifies its observers, then calls every ActivityCallbacks receiver. All handler
 * instances share the one static receiver list, while each handler has its own Registry. Methods
 * that take an Activity pass that argument on; the others pass the activity given to the
 * constructor. New intents, activity results, focus changes and back presses reach only the
 * receivers and leave the state alone.
 */
package app.cdkey.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.task.util.Logger;

/**
 * The game activity's lifecycle: a {@link Lifecycle} its observers (the hub) follow, and the activity
 * callbacks handed on to the app's lifecycle services.
 */
public class ActivityLifecycleHandler implements LifecycleOwner {

    private static final String TAG = "ActivityLifecycle";

    /** Something told about the game activity's callbacks beyond the plain lifecycle. */
    public interface ActivityCallbacks {
        void onActivityCreate(Activity activity, Bundle savedInstanceState);

        /**
         * The empty defaults let a receiver ignore start and stop; every other method must be
         * implemented.
         */
        default void onStart(Activity activity) {
        }

        void onResume(Activity activity);

        void onPause(Activity activity);

        default void onStop(Activity activity) {
        }

        void onDestroy(Activity activity);

        void onNewIntent(Activity activity, Intent intent);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        void onWindowFocusChanged(Activity activity, boolean hasFocus);

        void onBackPressed(Activity activity);
    }

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot, and a receiver added during dispatch
     * does not disturb it.
     */
    private static final List<ActivityCallbacks> callbacks = new CopyOnWriteArrayList<>();

    /** Adds a receiver of the game activity's callbacks (the app's lifecycle services). */
    public static void addCallbacks(ActivityCallbacks cb) {
        // Null and duplicate receivers are ignored, so no receiver is called twice for one event.
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    private final Activity activity;
    private final Registry registry = new Registry(this);

    /**
     * This activity is the one passed on by the methods that take no Activity parameter.
     */
    public ActivityLifecycleHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns the same Registry on every call, so observers added through it receive this
        // handler's events.
        return registry;
    }

    public void onActivityCreate(Bundle savedInstanceState, Activity act) {
        // The state moves before the receivers are called, so a receiver reading getCurrentState
        // already sees CREATED.
        registry.handle(Lifecycle.Event.ON_CREATE);
        for (ActivityCallbacks cb : callbacks) {
            // Arguments are handed on in the interface's order, activity then bundle, which is the
            // reverse of this method's parameters.
            cb.onActivityCreate(act, savedInstanceState);
        }
    }

    public void onStart() {
        registry.handle(Lifecycle.Event.ON_START);
        for (ActivityCallbacks cb : callbacks) {
            // Uses the constructor's activity rather than a parameter, unlike onResume and
            // onPause.
            cb.onStart(activity);
        }
    }

    public void onResume(Activity act) {
        registry.handle(Lifecycle.Event.ON_RESUME);
        for (ActivityCallbacks cb : callbacks) {
            cb.onResume(act);
        }
    }

    public void onPause(Activity act) {
        registry.handle(Lifecycle.Event.ON_PAUSE);
        for (ActivityCallbacks cb : callbacks) {
            cb.onPause(act);
        }
    }

    public void onStop() {
        registry.handle(Lifecycle.Event.ON_STOP);
        for (ActivityCallbacks cb : callbacks) {
            cb.onStop(activity);
        }
    }

    public void onDestroy() {
        // After ON_DESTROY the observers stay registered, and the registry still accepts further
        // events.
        registry.handle(Lifecycle.Event.ON_DESTROY);
        for (ActivityCallbacks cb : callbacks) {
            cb.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity act, Intent intent) {
        // No lifecycle event is sent for a new intent or an activity result; only the receivers
        // are told.
        for (ActivityCallbacks cb : callbacks) {
            cb.onNewIntent(act, intent);
        }
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (ActivityCallbacks cb : callbacks) {
            cb.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public void onAdVisibilityChanged(boolean hasFocus) {
        for (ActivityCallbacks cb : callbacks) {
            // A focus change reaches receivers as onWindowFocusChanged with the constructor's
            // activity, and the lifecycle state is not touched.
            cb.onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onBackPressed() {
        // Logged before dispatch; this method does nothing else.
        Logger.debug(TAG, "onBackPressed");
        for (ActivityCallbacks cb : callbacks) {
            cb.onBackPressed(activity);
        }
    }

    /** A plain lifecycle registry: keeps the state and tells the observers of each event. */
    static final class Registry extends Lifecycle {
        /**
         * The owner handed to observers with every event, which is the handler that built this
         * registry.
         */
        private final LifecycleOwner owner;
        private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
        private State state = State.INITIALIZED;

        Registry(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            // A late observer receives only the events that follow; addObserver replays none of
            // the earlier ones.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            // Maps each event to the state it leaves the owner in, with ON_STOP falling back to
            // CREATED and ON_PAUSE to STARTED. For example, create, start, resume and pause give
            // CREATED, STARTED, RESUMED and STARTED.
            switch (event) {
                case ON_CREATE:
                case ON_STOP:
                    state = State.CREATED;
                    break;
                case ON_START:
                case ON_PAUSE:
                    state = State.STARTED;
                    break;
                case ON_RESUME:
                    state = State.RESUMED;
                    break;
                case ON_DESTROY:
                    state = State.DESTROYED;
                    break;
                // ON_ANY leaves the state unchanged but is still sent to observers.
                default:
                    break;
            }
            // Walks a fresh copy of the list. Observers that do not implement
            // LifecycleEventObserver stay in the list but are never called.
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observer instanceof LifecycleEventObserver) {
                    ((LifecycleEventObserver) observer).onStateChanged(owner, event);
                }
            }
        }
    }
}
