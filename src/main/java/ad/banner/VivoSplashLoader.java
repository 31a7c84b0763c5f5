/*
 * Requests a full-screen vivo splash ad through UnifiedVivoSplashAd and places the returned view
 * either into a caller-supplied AdContainer or into a container looked up from AdManager2.
 * loadSplash is the entry point: it may delay the first request, then fetchSplashAD builds the
 * request and listens for SDK callbacks. Those callbacks call openAd to attach the view and
 * closeAd to detach it and release the AdData. Requests whose AdData is null or has id -1 only log
 * events through static AdData.log and use the shared mAdView field. Tracked requests cache their
 * view in mAdViewArray by id so openSplash can attach it again later.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import ad.sdk.core.AdSdkManager;
import ad.view.helper.VivoAdInitializer;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.settings.remote.NoticeConfig;
import app.toast.ViewUtils;

public class VivoSplashLoader {

    private final static String TAG = null;
    private View mAdView;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Cleared on the first loadSplash call before the delay check, so only that call can be
     * postponed and every later call fetches at once.
     */
    private boolean isFirstTime = true;
    /**
     * Keyed by AdData id; filled in onAdReady for tracked requests, read by openSplash, and
     * emptied for that id in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * 加载开屏广告，首次加载时若距初始化不足 3 秒则延迟到满 3 秒再请求
     */

    public void loadSplash(final String adId, final AdData AdData, final AdContainer container) {

        if (isFirstTime) {
            Logger.debug(StringDecryptor.decryptString(new byte[] { }, 33), StringDecryptor.decryptString(new byte[] { }, 138));
            isFirstTime = false;
            // Elapsed milliseconds since the initializer's recorded init time; for example, an
            // init 1200 ms ago gives 1200 here and a delay of 3000 - 1200 = 1800 ms below.
            long time = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // A value of zero or less, or 3000 or more, skips the delay and falls through to the
            // immediate fetch.
            if (time < 3000 && time > 0) {
                ThreadUtils2.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(StringDecoder.decodeString(new byte[] { }, 63), StringDecoder.decodeString(new byte[] { }, 71));
                        fetchSplashAD(AdSdkManager.getSharedInstance().getActivity(), adId, AdData, container);
                    }
                }, 3000 - time);

                // Returning here keeps the immediate fetch below from also running, so only one
                // request goes out.
                return;
            }
        }

        fetchSplashAD(AdSdkManager.getSharedInstance().getActivity(), adId, AdData, container);
    }

    public void clearTimeOutAd(AdData AdData) {

    }

    public void openSplash(AdData AdData, AdContainer container) {
        // The view exists only if onAdReady cached it for this id and closeAd has not yet removed
        // it; otherwise an event is reported with two empty extra fields and nothing is shown.
        View ad = mAdViewArray.get(AdData.getId());
        if (null != ad) {
            openAd(ad, AdData, container);
        } else {
            AdData.reportEvent(StringDecryptor.decryptString(new byte[] { }, 109), StringDecoder.decodeString(new byte[] { }, 84), "", "");
        }
    }

    private void fetchSplashAD(final Activity activity, final String adId, final AdData data, final AdContainer container) {

        // Null data or id -1 marks an untracked request; before the ad loads, a view from
        // NoticeConfig is added to a named container at full size, since -1 is MATCH_PARENT.
        if (null == data || data.getId() == -1) {
            View adView = NoticeConfig.getInstance().createView(activity, NoticeConfig.getInstance().isDebugMode());
            AdManager2.getManager().getAdContainer(StringDecryptor.decryptString(new byte[] { }, 184)).addView(adView, new ViewGroup.LayoutParams(-1, -1));
        }
        Logger.debug(StringDecoder.decodeString(new byte[] { }, 124), StringDecryptor.decryptString(new byte[] { }, 128) + (null == data ? -1 : data.getId()));
        AdParams.Builder builder = new AdParams.Builder(adId);
        // The SDK is given 3000 ms to return an ad before the request counts as failed.
        builder.setFetchTimeout(3 * 1000);
        // Orientation 2 is requested when the activity is not portrait and 1 when it is, as judged
        // by ViewUtils.isPortrait.
        if(!ViewUtils.isPortrait(activity)){
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        UnifiedVivoSplashAd mSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View view) {
                Logger.debug(StringDecryptor.decryptString(new byte[] { }, 17), StringDecoder.decodeString(new byte[] { }, 162));

                if (null == data || data.getId() == -1) {
                    // The untracked path keeps the view in mAdView because openAd is passed a null
                    // container and falls back to that field.
                    mAdView = view;
                    AdData.log(StringDecryptor.decryptString(new byte[] { }, 130), AdData.AdConstants.EVENT_READY, adId);
                    openAd(view, data, null);
                } else {
                    // Caching under the id lets openSplash attach the same view again without a
                    // new request.
                    mAdViewArray.put(data.getId(), view);
                    data.markLoaded();
                    openAd(view, data, container);
                }
            }

            @Override
            public void onAdShow() {
                Logger.debug(StringDecoder.decodeString(new byte[] { }, 56), StringDecryptor.decryptString(new byte[] { }, 215));
                if (null == data || data.getId() == -1) {
                    AdData.log(StringDecoder.decodeString(new byte[] { }, 9), AdData.AdConstants.EVENT_SHOW, adId);
                } else {
                    data.markShown();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.debug(StringDecryptor.decryptString(new byte[] { }, 83), StringDecoder.decodeString(new byte[] { }, 14) + vivoAdError.getCode() + StringDecoder.decodeString(new byte[] { }, 148) + vivoAdError.getMsg());
                if (null == data || data.getId() == -1) {
                    AdData.log(StringDecoder.decodeString(new byte[] { }, 217), AdData.AdConstants.EVENT_FAIL, adId);
                } else {
                    data.reportFailure(StringDecryptor.decryptString(new byte[] { }, 41), "", "" + vivoAdError.getCode(), vivoAdError.getMsg());
                }

                // After a failure the same cleanup as skip or time-over runs, so the container is
                // emptied and tracked data is disposed.
                closeAd(adId, data);
            }

            @Override
            public void onAdClick() {
                Logger.debug(StringDecoder.decodeString(new byte[] { }, 234), StringDecoder.decodeString(new byte[] { }, 247));
                if (null == data || data.getId() == -1) {
                    AdData.log(StringDecryptor.decryptString(new byte[] { }, 109), AdData.AdConstants.EVENT_CLICK, adId);

                } else {
                    data.click();
                }
            }

            @Override
            public void onAdSkip() {
                Logger.debug(StringDecoder.decodeString(new byte[] { }, 17), StringDecryptor.decryptString(new byte[] { }, 67));
                // Skip and time-over both log a fallback event followed by a close event on the
                // untracked path, or call dismiss on tracked data, before cleanup.
                if (null == data || data.getId() == -1) {
                    AdData.log(StringDecoder.decodeString(new byte[] { }, 71), AdData.AdConstants.EVENT_FALLBACK, adId);
                    AdData.log(StringDecryptor.decryptString(new byte[] { }, 246), AdData.AdConstants.EVENT_CLOSE, adId);
                } else {
                    data.dismiss();
                }
                closeAd(adId, data);
            }

            @Override
            public void onAdTimeOver() {
                Logger.debug(StringDecoder.decodeString(new byte[] { }, 197), StringDecoder.decodeString(new byte[] { }, 79));
                if (null == data || data.getId() == -1) {
                    AdData.log(StringDecryptor.decryptString(new byte[] { }, 128), AdData.AdConstants.EVENT_FALLBACK, adId);
                    AdData.log(StringDecryptor.decryptString(new byte[] { }, 31), AdData.AdConstants.EVENT_CLOSE, adId);
                } else {
                    data.dismiss();
                }
                closeAd(adId, data);
            }
        }, builder.build());
        // The field always points at the most recent request; each fetch replaces it.
        vivoSplashAd = mSplashAd;
        // Loading starts only after the listener and params are bound; results arrive later
        // through the callbacks above.
        mSplashAd.loadAd();

    }

    private void openAd(final View ad, final AdData data, AdContainer container) {
        Logger.debugMessage(StringDecryptor.decryptString(new byte[] { }, 221), StringDecoder.decodeString(new byte[] { }, 232) + (null == data ? -1 : data.getId()));
        // The named container is emptied first so a newly opened ad never stacks on an earlier
        // view.
        AdManager2.getManager().getAdContainer(StringDecryptor.decryptString(new byte[] { }, 180)).removeAllViews();
        // A supplied container takes priority; otherwise mAdView is used, which on the untracked
        // path was set just before this call.
        if (null != data && null != container) {
            container.addADView(ad, StringDecryptor.decryptString(new byte[] { }, 83));
        } else if (null != mAdView) {
            // Any exception from addView is printed and swallowed so the SDK callback that called
            // openAd still completes.
            try {
                AdManager2.getManager().getAdContainer(StringDecryptor.decryptString(new byte[] { }, 50)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.debugMessage(StringDecryptor.decryptString(new byte[] { }, 33), StringDecoder.decodeString(new byte[] { }, 113));
        }
    }

    private void closeAd(final String adId, AdData data) {
        Logger.debug(StringDecryptor.decryptString(new byte[] { }, 140), StringDecoder.decodeString(new byte[] { }, 173));
        if (null == data || data.getId() == -1) {
            AdData.log(StringDecoder.decodeString(new byte[] { }, 122), AdData.AdConstants.EVENT_MISSING, adId);
        } else {
            // The cached view is dropped from the array and the data disposed, so a later
            // openSplash for this id reports a missing view.
            mAdView = mAdViewArray.get(data.getId());
            mAdViewArray.remove(data.getId());
            data.dispose();
        }
        // Emptying the container and clearing mAdView keeps a later openAd without a container
        // from attaching a stale view.
        AdManager2.getManager().getAdContainer(StringDecoder.decodeString(new byte[] { }, 3)).removeAllViews();
        mAdView = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
