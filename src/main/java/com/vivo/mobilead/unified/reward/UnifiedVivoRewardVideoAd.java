/*
 * Loads one reward video model and hands it to RewardVideoActivity through a static map keyed by a
 * random UUID, because the activity is started by intent and receives only the key. loadAd stores
 * the model and resets shown. showAd checks isReady, marks the ad shown, registers it and starts
 * the activity, which takes the entry back out. The listener and media listener reach the activity
 * through package-private getters.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 激励视频广告：loadAd 加载，onAdReady 后 showAd 打开 {@link RewardVideoActivity} 播放；
 * 播放到奖励时长（或播完）时 onRewardVerify，关闭时 onAdClose
 */
public class UnifiedVivoRewardVideoAd {
    /** 没有可展示的广告 */
    public static final int ERROR_NOT_READY = 402128;

    /**
     * Shared by all ads and guarded by synchronizing on the map itself. Each showAd adds one
     * entry, and take removes it.
     */
    private static final Map<String, UnifiedVivoRewardVideoAd> SHOWING = new HashMap<>();

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private AdModel adModel;
    private boolean shown;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_REWARD_VIDEO, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel ad) {
                adModel = ad;
                // A new successful load makes the ad showable again, even if an earlier model was
                // already shown.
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

    /** 广告已加载且还未展示 */
    public boolean isReady() {
        return adModel != null && !shown;
    }

    public void showAd(Activity hostActivity) {
        // Showing twice, or before a load has succeeded, reports ERROR_NOT_READY to onAdFailed
        // instead of opening the page.
        if (!isReady()) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(ERROR_NOT_READY, ""));
            }
            return;
        }
        shown = true;
        // A fresh key for each show, so two ads shown close together never overwrite each other's
        // entry.
        String key = UUID.randomUUID().toString();
        synchronized (SHOWING) {
            SHOWING.put(key, this);
        }
        // Falls back to the activity given at construction when no host activity is passed.
        RewardVideoActivity.start(hostActivity != null ? hostActivity : activity, key);
    }

    static UnifiedVivoRewardVideoAd take(String key) {
        synchronized (SHOWING) {
            // A null key returns null without touching the map, and an unknown or already taken
            // key also gives null.
            return key == null ? null : SHOWING.remove(key);
        }
    }

    AdModel getAdModel() {
        return adModel;
    }

    UnifiedVivoRewardVideoAdListener getListener() {
        return listener;
    }

    MediaListener getMediaListener() {
        return mediaListener;
    }

    String getSourceAppend() {
        return params == null ? "" : params.getSourceAppend();
    }
}
