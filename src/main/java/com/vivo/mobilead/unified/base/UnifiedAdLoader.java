/*
 * Runs each load request on a cached thread pool, using the AdSource that is current at call time.
 * On the main thread it then reports either the first returned ad or a VivoAdError. The timeout
 * runnable and the result runnable both run on the main handler and share a done flag, so at most
 * one of onLoaded or onFailed reaches the callback.
 */
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 各类广告对外接口共用的加载：在后台向广告来源请求一个广告位的广告，结果回到主线程；
 * 超过拉取超时仍无结果时回调失败。广告来源默认是 vivo 广告服务（{@link ServerAdSource}），可用 {@link #setAdSource} 换掉
 */
public class UnifiedAdLoader {

    public interface Callback {
        void onLoaded(AdModel adModel);

        void onFailed(VivoAdError error);
    }

    /** 广告来源：在后台线程请求广告位的广告，失败时抛出异常 */
    public interface AdSource {
        List<AdModel> requestAds(AdParams params, int adType) throws Exception;
    }

    /** 广告请求类型 */
    public static final int TYPE_SPLASH = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_INTERSTITIAL = 4;
    public static final int TYPE_NATIVE = 5;
    public static final int TYPE_REWARD_VIDEO = 9;
    public static final int TYPE_FLOAT_ICON = 11;
    public static final int TYPE_NATIVE_EXPRESS = 12;

    /** 没有广告（包括请求失败） */
    public static final int ERROR_NO_AD = 40218;
    /** 拉取超时 */
    public static final int ERROR_TIMEOUT = 402112;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AdSource SERVER = new ServerAdSource();
    /**
     * Volatile, so a source set on one thread is seen by loads started on another.
     */
    private static volatile AdSource adSource = SERVER;

    /** 换掉广告来源；null 恢复为 vivo 广告服务 */
    public static void setAdSource(AdSource source) {
        adSource = source != null ? source : SERVER;
    }

    public static AdSource getAdSource() {
        return adSource;
    }

    public static void load(final AdParams params, final int adType, final Callback callback) {
        // The source is read once here, so swapping it during a request affects only later loads.
        final AdSource source = adSource;
        // Invalid parameters still fail through the main handler, so the callback is never invoked
        // from inside load. The callback is used without a null check and must not be null.
        if (params == null || TextUtils.isEmpty(params.getPositionId())) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(new VivoAdError(ERROR_NO_AD, ""));
                }
            });
            return;
        }
        // done is touched only by runnables on the main looper, so a plain array works without
        // locking.
        final boolean[] done = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    callback.onFailed(new VivoAdError(ERROR_TIMEOUT, ""));
                }
            }
        };
        // Example: with the default 3000 ms, a source that answers after 3500 ms has already
        // produced ERROR_TIMEOUT, and the done check drops its late result.
        if (params.getFetchTimeout() > 0) {
            MAIN.postDelayed(timeout, params.getFetchTimeout());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<AdModel> ads = null;
                String message = "";
                try {
                    ads = source.requestAds(params, adType);
                } catch (Exception e) {
                    // A null exception message becomes the text "null".
                    message = String.valueOf(e.getMessage());
                }
                // Only the first ad is used; a null or empty list becomes ERROR_NO_AD.
                final AdModel ad = ads == null || ads.isEmpty() ? null : ads.get(0);
                final String errorMessage = message;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done[0]) {
                            return;
                        }
                        done[0] = true;
                        // Once a result wins, the pending timeout is removed from the main queue.
                        MAIN.removeCallbacks(timeout);
                        if (ad == null) {
                            callback.onFailed(new VivoAdError(ERROR_NO_AD, errorMessage));
                        } else {
                            callback.onLoaded(ad);
                        }
                    }
                });
            }
        });
    }
}
