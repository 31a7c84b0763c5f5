/*
 * Start-side callbacks that receive the ad record at init, on opening in a container, and when
 * done.
 */
package ad.callback;

import ad.core.AdContainer;
import ad.core.AdData;

public abstract class AdEventStart extends AdEvent {
    public abstract void onDone(AdData adData);

    public abstract void onInit(AdData adData);

    public abstract void onOpen(AdData adData, AdContainer container);
}
