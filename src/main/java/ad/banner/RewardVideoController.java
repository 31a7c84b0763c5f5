/*
 * Loads vivo reward videos keyed by the record id and shows them in the SDK's reward screen. Each
 * load gets its own reward flag, which onRewardVerify sets and onAdClose reads. The showing flag
 * is set by showAd, cleared on close or failure, and read through canPlayVideo.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.synovan.vivo.adapter.AdAdapter;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;

/**
 * vivo reward videos: loaded per ad record, shown in the SDK's reward screen. A video closed before the
 * reward is reported as failed.
 */
public class RewardVideoController {
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    private boolean showing;
    private boolean paused;

    public void loadAd(final AdData adData) {
        AdParams params = new AdParams.Builder(adData.getPositionId()).build();
        // A one-element array lets the anonymous listener write the flag, and a fresh one per load
        // keeps each record's reward separate.
        final boolean[] rewarded = new boolean[1];
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(AdManager2.getManager().getCurrentActivity(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        adData.markLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        videoAds.remove(adData.getId());
                        // Cleared on failure too, so a failed video does not leave canPlayVideo
                        // returning true.
                        showing = false;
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
                    public void onRewardVerify() {
                        rewarded[0] = true;
                    }

                    @Override
                    public void onAdClose() {
                        showing = false;
                        videoAds.remove(adData.getId());
                        // The error has to come before notifyClosed: it sets errorMsg to "closed
                        // before the reward", and the CLOSE event then makes AdManager2 send the
                        // game a failed result with that message instead of a success.
                        if (!rewarded[0]) {
                            adData.reportShowError("", "closed before the reward");
                        }
                        adData.notifyClosed();
                    }
                });
        videoAds.put(adData.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdData adData, AdContainer adContainer) {
        UnifiedVivoRewardVideoAd ad = videoAds.get(adData.getId());
        // An ad that is not ready yet counts as not loaded and produces a failed event.
        if (ad == null || !ad.isReady()) {
            adData.reportShowError("", "video not loaded");
            return;
        }
        Activity activity = adContainer != null && adContainer.getActivity() != null
                ? adContainer.getActivity() : AdManager2.getManager().getCurrentActivity();
        // Stays true until onAdClose or onAdFailed; destroyAd and closeAd leave it unchanged.
        showing = true;
        ad.showAd(activity);
    }

    /** Closes the reward screen if it is showing. */
    public void closeAd(AdData adData) {
        // Same check as the interstitial: a null reference, a collected activity or one already
        // finishing means nothing is done.
        Activity activity = AdAdapter.rewardActivity == null ? null : AdAdapter.rewardActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void destroyAd(AdData adData) {
        videoAds.remove(adData.getId());
    }

    /** While a video shows, the back key belongs to it. */
    public boolean canPlayVideo() {
        return showing;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
