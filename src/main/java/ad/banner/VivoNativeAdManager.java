/*
 * Loads vivo native express ads and keeps each ready view by record id; openSplash adds it to a
 * container named by the position id. Close and clearTimeOutAd remove and destroy the view.
 */
package ad.banner;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;

/**
 * vivo native template (express) ads: loaded per ad record and put into the container on open. An
 * untracked request (the native splash, id -1) is shown as soon as it is ready.
 */
public class VivoNativeAdManager {
    private final SparseArray<VivoNativeExpressView> expressViews = new SparseArray<>();

    public void loadMsg(final AdData adData) {
        AdParams params = new AdParams.Builder(adData.getPositionId()).build();
        // Only the ready view is kept; the SDK ad object is held in this method alone.
        UnifiedVivoNativeExpressAd ad = new UnifiedVivoNativeExpressAd(AdManager2.getManager().getCurrentActivity(), params,
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView view) {
                        expressViews.put(adData.getId(), view);
                        adData.markLoaded();
                        // A record with id -1 is not in AdManager2's table, so nothing would ask
                        // to open it later. It is opened here at once, in a container that adds
                        // the view to the container registered under the position id or to a new
                        // layer of that name.
                        if (adData.getId() == -1) {
                            openSplash(adData, AdManager2.getManager().createAdCallback(adData));
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        expressViews.remove(adData.getId());
                        adData.reportLoadError("", "", error.getCode() + "", error.getMsg());
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView view) {
                        adData.reportShow();
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView view) {
                        adData.reportClick();
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView view) {
                        // The view is destroyed and removed before the close is reported, so a
                        // later openSplash for this record reports a show error.
                        clearTimeOutAd(adData);
                        adData.notifyClosed();
                    }
                });
        ad.loadAd();
    }

    public void openSplash(AdData adData, AdContainer adContainer) {
        VivoNativeExpressView view = expressViews.get(adData.getId());
        if (view == null || adContainer == null) {
            adData.reportShowError("", "native ad not loaded");
            return;
        }
        // The position id names the target container in AdManager2's default container.
        adContainer.addADView(view, adData.getPositionId());
    }

    public void clearTimeOutAd(AdData adData) {
        VivoNativeExpressView view = expressViews.get(adData.getId());
        expressViews.remove(adData.getId());
        // Null when the record never became ready or was already cleared.
        if (view != null) {
            view.destroy();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
