/*
 * Loads vivo banner ads, one per ad record, and keeps two maps keyed by the record's id: the SDK
 * ad object, stored as soon as loading starts, and the banner view, stored only once the SDK
 * reports it ready. openBanner reads only the view map, so it reports a show error until onAdReady
 * has run. Failure, close and clearTimeOutAd drop both entries, and clearTimeOutAd also destroys
 * the SDK ad.
 */
package ad.banner;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import app.ads.task.util.Logger;

/**
 * vivo banner ads: loaded per ad record, put into the container on open, destroyed on close.
 */
public class BannerAdManager {
    private static final String TAG = "BannerAdManager";
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdData adData) {
        AdParams params = new AdParams.Builder(adData.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(AdManager2.getManager().getCurrentActivity(), params,
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {
                        Logger.debugMessage(TAG, "banner ready " + adData.getId());
                        bannerViews.put(adData.getId(), view);
                        adData.markLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        bannerAds.remove(adData.getId());
                        bannerViews.remove(adData.getId());
                        // reportError stores the SDK's code and message, and falls back to the two
                        // empty strings only where those are empty.
                        adData.reportLoadError("", "", error.getCode() + "", error.getMsg());
                    }

                    @Override
                    public void onAdShow() {
                        adData.reportShow();
                    }

                    @Override
                    public void onAdClick() {
                        adData.reportClick();
                    }

                    @Override
                    public void onAdClose() {
                        bannerAds.remove(adData.getId());
                        bannerViews.remove(adData.getId());
                        adData.notifyClosed();
                    }
                });
        // Stored before loadAd, so a failure or a timeout that arrives later can still find the ad
        // and remove or destroy it.
        bannerAds.put(adData.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdData adData, AdContainer adContainer) {
        View view = bannerViews.get(adData.getId());
        if (view == null || adContainer == null) {
            adData.reportShowError("", "banner not loaded");
            return;
        }
        // The position id is the container name; AdManager2's default container adds the view to
        // its registered container or layer of that name.
        adContainer.addADView(view, adData.getPositionId());
    }

    public void closeBanner(AdData adData) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adData.getId());
        // Read before clearTimeOutAd removes the entry, so a record that was never loaded here, or
        // was already cleared, gets no close notification.
        clearTimeOutAd(adData);
        if (bannerAd != null) {
            adData.notifyClosed();
        }
    }

    public void clearTimeOutAd(AdData adData) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adData.getId());
        bannerAds.remove(adData.getId());
        bannerViews.remove(adData.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
