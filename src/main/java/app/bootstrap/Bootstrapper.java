/*
 * Queued event fan-out. Before dispatchByState has run, storeParams records an event name's values
 * and queues the name. Afterwards it calls every registered TextCallback at once. dispatchByState
 * sets started and replays the queue in order. State changes happen under the instance lock, while
 * callbacks run outside it and so do not hold up other threads storing events.
 */
package app.bootstrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.task.singleton.SingletonBase;
import app.config.callback.TextCallback;

/**
 * Hands the names of stat events to the registered receivers. Events stored before the stats are
 * started ({@link #dispatchByState()}) wait in order and are handed on when they start.
 */
public class Bootstrapper extends SingletonBase {

    /**
     * Copy-on-write, so dispatch can iterate while another thread registers a receiver.
     */
    private final List<TextCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<String> pending = new ArrayList<>();
    /**
     * Keyed by event name, so storing the same name again replaces its earlier values.
     */
    private final HashMap<String, HashMap<String, String>> params = new HashMap<>();
    private boolean started;

    public static Bootstrapper getInstance() {
        return (Bootstrapper) SingletonBase.getInstance(Bootstrapper.class);
    }

    public void registerCallback(TextCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Keeps the event's values and hands its name on now, or once the stats are started. */
    public void storeParams(String name, HashMap<String, String> values) {
        synchronized (this) {
            params.put(name, values);
            if (!started) {
                // A name stored twice before the start is queued twice and handed on twice.
                pending.add(name);
                return;
            }
        }
        dispatch(name);
    }

    /** The values last stored for the event {@code name}. */
    public synchronized HashMap<String, String> getParams(String name) {
        return params.get(name);
    }

    /** Starts the stats: hands on the events that waited. */
    public void dispatchByState() {
        List<String> waiting;
        synchronized (this) {
            started = true;
            // The queue is copied and emptied under the lock, then replayed outside it; a second
            // call finds it empty.
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (String name : waiting) {
            dispatch(name);
        }
    }

    private void dispatch(String name) {
        // A receiver registered after an event was dispatched never sees that event.
        for (TextCallback callback : callbacks) {
            callback.onText(name);
        }
    }
}
