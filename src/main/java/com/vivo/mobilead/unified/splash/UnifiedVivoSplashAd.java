/*
 * Loads one splash ad, builds an AdContentView card for it, loads its main image and hands the
 * view to onAdReady. Once the view reports it is shown, a one-second tick on the main looper
 * counts remaining down from SHOW_SECONDS and updates the close view's text. finish is the single
 * exit: the first of timeout, skip or destroy stops the tick. As a result, at most one of
 * onAdTimeOver and onAdSkip is ever sent.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdActions;
import com.vivo.mobilead.unified.base.AdImages;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdContentView;

/**
 * 开屏广告：loadAd 在拉取超时内加载，视图经 onAdReady 交给媒体放进容器；显示后倒计时，
 * 结束时 onAdTimeOver，点“跳过”时 onAdSkip，点击广告时 onAdClick
 */
public class UnifiedVivoSplashAd {
    /** 开屏展示的秒数 */
    public static final int SHOW_SECONDS = 5;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    /**
     * Bound to the main looper, so the tick and its text updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdContentView adView;
    /**
     * Not reset between loads, so a second loadAd on the same object starts from whatever count is
     * left.
     */
    private int remaining = SHOW_SECONDS;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_SPLASH, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                // A result that arrives after the activity is gone or finishing is dropped without
                // any callback.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                adView = new AdContentView(activity, adModel, AdContentView.STYLE_CARD);
                // The close view starts by showing the full count, for example "5".
                adView.getCloseView().setText(String.valueOf(remaining));
                adView.setListener(new AdContentView.Listener() {
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        // The first tick runs one second after the ad is shown.
                        handler.postDelayed(tick, 1000L);
                    }

                    @Override
                    public void onClick(AdClickInfo clickInfo) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        // The listener hears about the click before the click action runs.
                        AdActions.onAdClick(activity, adView.getAdModel(), clickInfo);
                    }

                    @Override
                    public void onClose() {
                        // Skip is reported only if this call ended the ad; after a timeout or
                        // destroy, a tap on close is silent.
                        if (finish() && listener != null) {
                            listener.onAdSkip();
                        }
                    }
                });
                AdImages.load(AdImages.mainImageUrl(adModel), adView);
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

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // Trace: show posts the first tick at 1 s, remaining drops from 5 to 4 and the text
            // reads 4. At 5 s it reaches 0, and the ad finishes with onAdTimeOver instead of
            // showing 0.
            remaining--;
            if (remaining <= 0) {
                if (finish() && listener != null) {
                    listener.onAdTimeOver();
                }
            } else {
                adView.getCloseView().setText(String.valueOf(remaining));
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Returns true only on the first call, which lets each caller send its event once.
     */
    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        // Drops any tick already posted, so no further countdown runs after finish.
        handler.removeCallbacks(tick);
        return true;
    }

    public void destroy() {
        // Stops the countdown without sending any callback.
        finish();
    }
}
