/*
 * Singleton listener registry. Listeners are added once each and removed by equality. Every notify
 * method walks a fresh snapshot of the list, so a listener may add or remove listeners inside its
 * callback without a ConcurrentModificationException. Listeners are called in the order they were
 * added.
 */
package app.ads.core.manager;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdActionType;
import ad.core.AdData;
import ad.core.AdReportData;

/**
 * Holds the listeners of ad status changes; AdManager2 tells it every change of every tracked ad.
 */
public class AdManager {
    private static AdManager instance;
    public final List<AdStatusListener> listeners = new ArrayList<>();

    public interface AdStatusListener {
        void onNativeLoaded(AdData adData);

        void onStatusChanged(AdData adData, int status);

        void onClicked(AdData adData);

        void onOpenResult(AdData adData, AdActionType type, AdReportData reportData);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void addStatusListener(AdStatusListener listener) {
        // Null and duplicate listeners are ignored, so no listener is called twice for one change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStatusListener(AdStatusListener listener) {
        listeners.remove(listener);
    }

    private List<AdStatusListener> copy() {
        // A new snapshot is taken per notification, so a listener added during a round is first
        // called in the next one.
        return new ArrayList<>(listeners);
    }

    public void notifyNativeLoaded(AdData adData) {
        for (AdStatusListener listener : copy()) {
            listener.onNativeLoaded(adData);
        }
    }

    public void notifyStatusChanged(AdData adData, int status) {
        for (AdStatusListener listener : copy()) {
            listener.onStatusChanged(adData, status);
        }
    }

    public void notifyClicked(AdData adData) {
        for (AdStatusListener listener : copy()) {
            listener.onClicked(adData);
        }
    }

    public void notifyOpenResult(AdData adData, AdActionType type, AdReportData reportData) {
        for (AdStatusListener listener : copy()) {
            listener.onOpenResult(adData, type, reportData);
        }
    }
}
