/*
 * Holds one ad slot's unit ID, listener and attached AdData, and relays lifecycle events to the
 * listener. request and loadWithSource attach data at most once through attachSource. destroy
 * unregisters the ad from AdManager, marks the data with state 0 and drops both references; close
 * and dispose both end there.
 */
package ad.core;

import com.game.nativebridge.NativeGame;

public class BaseAd {
    public String adUnitId = "";
    public AdListener listener = null;
    public AdData loader = null;
    public int sourceType = -1;
    /**
     * Makes request one-shot; destroy does not reset it.
     */
    public boolean requested = false;

    public interface AdListener {
        void onLoaded();
        void onRequested(boolean hasAd);
        void onClick();
        void onShow();
        void onImpression();
        void onClose();
        void onCustom(AdReportData data);
        void onEvent(AdReportData data);

    }

    public int getSourceType() {
        return sourceType;
    }

    public AdData getSource() {
        return loader;
    }

    /**
     * Only the first data is kept. It receives the decoded unit ID, the raw ID and state 1, and
     * later calls leave it unchanged.
     */
    public void attachSource(AdData data) {
        if (loader == null) {
            loader = data;
            loader.setUnitId(getAdUnitId());
            loader.setRawUnitId(adUnitId);
            loader.setState(1);
        }
    }

    /**
     * Unlike loadWithSource, this always reports onRequested on its first call. The flag is true
     * whenever a source is attached, including one attached earlier by loadWithSource.
     */
    public void request(AdData data) {
        if (requested)
            return;
        requested = true;
        if (data != null && loader == null) {
            attachSource(data);
            if (listener != null) {
                listener.onLoaded();
            }
        }
        if (listener != null) {
            listener.onRequested(loader != null);
        }
    }

    public String getAdUnitId() {
        // The stored ID is decoded through the native bridge on each call; attachSource passes
        // both the decoded and raw forms.
        return  NativeGame.decodeValue(adUnitId);
    }

    public void notifyClicked() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void notifyImpression() {
        if (listener != null) {
            listener.onImpression();
        }
    }

    /**
     * The listener is told first because dispose reaches destroy, which clears the listener.
     */
    public void close() {

        if (listener != null) {
            listener.onClose();
        }
        dispose();
    }

    public void destroy() {
        AdManager.getInstance().unregister(this);
        if (loader != null) {
            // State 0 marks the data as released, mirroring the state 1 set in attachSource.
            loader.setState(0);
        }
        loader = null;
        listener = null;
    }

    public void notifyCustom(AdReportData data) {
        if (listener != null) {
            listener.onCustom(data);
        }
    }

    public void dispatchEvent(AdReportData data) {
        if (listener != null) {
            listener.onEvent(data);
        }
    }

    public void loadWithSource(AdData data) {
        if (loader == null && data != null) {
            attachSource(data);
            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    public void dispose() {
        destroy();
    }



}
