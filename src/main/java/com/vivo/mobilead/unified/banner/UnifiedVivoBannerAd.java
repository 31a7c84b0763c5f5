/*
 * Loads one banner ad through UnifiedAdLoader and wraps the AdModel in a row-style AdContentView.
 * The view goes to the host through onAdReady, and its show, click and close events are relayed to
 * UnifiedVivoBannerAdListener. A click also opens the landing page through AdActions, and a close
 * first detaches the view through destroy. The adView field is shared by the load callback, the
 * click handler and destroy, so destroy has nothing to remove until a load has succeeded.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdActions;
import com.vivo.mobilead.unified.base.AdImages;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdContentView;

/**
 * 横幅广告：loadAd 加载，横幅视图经 onAdReady 交给媒体放进容器；显示时 onAdShow，点击 onAdClick，
 * 点 × 时从容器移除并 onAdClose
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private AdContentView adView;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_BANNER, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                // If the activity is gone or finishing when the ad arrives, the result is dropped
                // and neither onAdReady nor onAdFailed is called.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                adView = new AdContentView(activity, adModel, AdContentView.STYLE_ROW);
                adView.setListener(new AdContentView.Listener() {
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onClick(AdClickInfo clickInfo) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        // The host is told first, then the landing page opens for the model read
                        // back from the view.
                        AdActions.onAdClick(activity, adView.getAdModel(), clickInfo);
                    }

                    @Override
                    public void onClose() {
                        // Removing the view first means the host's onAdClose sees it already
                        // detached from its container.
                        destroy();
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }
                });
                // The icon loads asynchronously, so onAdReady below runs before the image is on
                // the view.
                AdImages.load(AdImages.iconUrl(adModel), adView);
                if (listener != null) {
                    listener.onAdReady(adView);
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    /** 从容器中移除横幅 */
    public void destroy() {
        // Only an attached view is removed, so calling this before a load, or twice, does nothing.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
