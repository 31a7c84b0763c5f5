/*
 * Loads one interstitial and hands it to InterstitialVideoActivity through a static map from key
 * to ad, guarded by a lock on that map. showAd stores this instance under a fresh UUID and starts
 * the activity with that key, and the activity takes the entry out. A loaded ad can be shown once;
 * a new successful loadAd makes it showable again.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 插屏广告：loadAd 加载后 onAdReady；showAd 打开 {@link InterstitialVideoActivity} 全屏展示，
 * 显示 onAdShow，点击 onAdClick，关闭 onAdClose
 */
public class UnifiedVivoInterstitialAd {
    /** 没有可展示的广告 */
    public static final int ERROR_NOT_READY = 402128;

    /**
     * An entry lives only between showAd and the activity's take. If the activity never starts,
     * its entry stays in the map.
     */
    private static final Map<String, UnifiedVivoInterstitialAd> SHOWING = new HashMap<>();

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdModel adModel;
    private boolean shown;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_INTERSTITIAL, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel ad) {
                adModel = ad;
                // A fresh load clears the shown mark.
                shown = false;
                if (listener != null) {
                    listener.onAdReady();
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

    public boolean isReady() {
        // Ready means loaded and not yet shown since the last successful load.
        return adModel != null && !shown;
    }

    public void showAd() {
        showAd(activity);
    }

    public void showAd(Activity hostActivity) {
        if (!isReady()) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, ""));
            }
            return;
        }
        // The ad is marked shown before the activity starts, so a second showAd in the meantime
        // reports not ready.
        shown = true;
        String key = UUID.randomUUID().toString();
        synchronized (SHOWING) {
            SHOWING.put(key, this);
        }
        // Uses the constructor's activity when no host activity is given.
        InterstitialVideoActivity.start(hostActivity != null ? hostActivity : activity, key);
    }

    static UnifiedVivoInterstitialAd take(String key) {
        synchronized (SHOWING) {
            // A null key gives null. Removing the entry means each key can be taken only once.
            return key == null ? null : SHOWING.remove(key);
        }
    }

    AdModel getAdModel() {
        return adModel;
    }

    UnifiedVivoInterstitialAdListener getListener() {
        return listener;
    }
}
