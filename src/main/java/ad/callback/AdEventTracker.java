/*
 * Tracking hooks, each given the ad record, for its load, show, click, completion and error.
 */
package ad.callback;

import ad.core.AdData;

public abstract class AdEventTracker extends AdEvent {
    public abstract void trackClick(AdData adData);

    public abstract void trackComplete(AdData adData);

    public abstract void trackError(AdData adData);

    public abstract void trackLoad(AdData adData);

    public abstract void trackShow(AdData adData);
}
