/*
 * Callbacks for the stages of an ad record's life: load, prepare, play, pause, completion and
 * error, each given the record.
 */
package ad.callback;

import ad.core.AdData;

public abstract class AdEventListener extends AdEvent {
    public abstract void onPrepare(AdData adData);

    public abstract void onComplete(AdData adData);

    public abstract void onError(AdData adData);

    public abstract void onLoad(AdData adData);

    public abstract void onPause(AdData adData);

    public abstract void onPlay(AdData adData);
}
