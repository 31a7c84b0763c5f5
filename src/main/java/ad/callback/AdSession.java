package ad.callback;

import ad.core.AdContainer;
import ad.core.AdData;

public abstract class AdSession extends AdEvent {
    public AdTask task;

    public abstract void bindView(AdData adData, AdContainer container);

    public abstract void finish();

    public abstract void onAttach(AdData adData);

    public abstract void requestAd(String str, String str2, String str3, String str4);
}
