/*
 * Loads vivo interstitial ads keyed by the ad record's id and shows them in the SDK's own screen
 * over an activity. The SDK object is stored before loadAd and removed on failure, on close or by
 * removeAd. closeAd does not use the map: it finishes the screen activity that the adapter holds.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.synovan.vivo.adapter.AdAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;

/**
 * vivo interstitial ads: loaded per ad record, shown in the SDK's interstitial screen.
 */
public class InterstitialAdController {
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();

    public void loadAd(final AdData adData) {
        AdParams params = new AdParams.Builder(adData.getPositionId()).build();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(AdManager2.getManager().getCurrentActivity(), params,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        // markLoaded ignores repeats, and an open that AdManager2 has queued for
                        // this record runs from this callback.
                        adData.markLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        interstitialAds.remove(adData.getId());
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
                        interstitialAds.remove(adData.getId());
                        adData.notifyClosed();
                    }
                });
        interstitialAds.put(adData.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdData adData, AdContainer adContainer) {
        UnifiedVivoInterstitialAd ad = interstitialAds.get(adData.getId());
        // A stored ad whose load has not finished counts as not loaded, and the record gets a
        // failed event rather than nothing.
        if (ad == null || !ad.isReady()) {
            adData.reportShowError("", "interstitial not loaded");
            return;
        }
        // The container's activity is preferred; with no container, or one with no activity, the
        // activity AdManager2 last saw created or resumed is used.
        Activity activity = adContainer != null && adContainer.getActivity() != null
                ? adContainer.getActivity() : AdManager2.getManager().getCurrentActivity();
        ad.showAd(activity);
    }

    /** Closes the interstitial screen if it is showing. */
    public void closeAd(AdData adData) {
        // A missing reference, a collected activity or one already finishing means there is
        // nothing to close.
        Activity activity = AdAdapter.plaqueActivity == null ? null : AdAdapter.plaqueActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void removeAd(AdData adData) {
        // Drops the entry without destroying the SDK object.
        interstitialAds.remove(adData.getId());
    }
}
