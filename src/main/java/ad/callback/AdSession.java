/*
 * Requests an ad by id, name, platform and extra data, binds its record to a container, and
 * finishes.
 */
package ad.callback;

import ad.core.AdContainer;
import ad.core.AdData;

public abstract class AdSession extends AdEvent {
    public AdTask task;

    public abstract void bindView(AdData adData, AdContainer container);

    public abstract void finish();

    public abstract void onAttach(AdData adData);

    public abstract void requestAd(String adId, String adName, String adPlatform, String extra);
}
