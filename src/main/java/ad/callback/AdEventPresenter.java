/*
 * Callbacks for showing an ad record, called as its display loads, plays and completes.
 */
package ad.callback;

import ad.core.AdData;

public abstract class AdEventPresenter extends AdEvent {
    public abstract void displayComplete(AdData adData);

    public abstract void displayLoad(AdData adData);

    public abstract void displayPlay(AdData adData);
}
