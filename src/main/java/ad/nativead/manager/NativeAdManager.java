/*
 * Keeps two registries keyed by ad id, one for resolved ad content and one for the view that shows
 * each ad, and picks a concrete view class from an ad's show type, open type and style.
 * dispatchNativeAd resolves the provider content, chooses the view, and posts show() to the main
 * thread after 200 ms. show() registers the view, attaches a close listener that purges both
 * registries, and binds a container. The closing methods look up the registered view and call
 * onDisplay on it. Negative ids are never stored, so the splash ad with id -1 is tracked only
 * through nativeSplashView.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.welrora.SplashAdActivity;

import java.util.List;

import ad.core.AdData;
import ad.core.AdContainer;
import ad.core.AdManager2;
import ad.sdk.core.AdSdkManager;
import ad.splash.view.AdBanner;
import ad.splash.view.BannerAdView;
import ad.splash.view.BannerAdView2;
import ad.splash.view.BannerAdView3;
import ad.splash.view.FallbackNativeAdView;
import ad.splash.view.NativeBannerAdView;
import ad.splash.view.NativeBannerView;
import ad.splash.view.NativeMessageAdView;
import ad.splash.view.OverlayLayoutView;
import ad.splash.view.PopupAdView;
import ad.splash.view.SplashAdView;
import ad.view.AdContent;
import ad.view.AdView;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.view.AdCloseListener;
import app.ads.view.AdEventListener;

/**
 * 原生广告视图与数据的管理
 * */
public class NativeAdManager {
    public String TAG = StringDecoder.decode(new byte[]{}, 21);

    /**
     * Content per ad id. putNativeData keeps the first entry for an id, and closeNativeAd scans
     * these values by template id.
     */
    private SparseArray<AdContent> nativeDataArray = new SparseArray<>();
    /**
     * View per ad id, written by show() through putBaseNativeView and removed when that view's
     * close listener fires.
     */
    private SparseArray<AdEventListener> nativeViewArray = new SparseArray<>();
    /**
     * The one splash view, replaced by showNatSplash and set to null when any ad with id -1
     * closes.
     */
    private SplashAdView nativeSplashView;

    /**
     * Picks a view by open type, and for two open types also by style. It returns null when no
     * open type matches, and also in the branch that starts an Activity. getOpenType must not
     * return null, since equals is called on it.
     */
    private AdEventListener getMsgViewByOpentype(
            Context context,
            AdData adData,
            AdView adView) {
        String openType = adData.getOpenType();
        AdEventListener adViewResult = null;
        if (openType.equals(StringDecryptor.decryptString(new byte[]{}, 255))) {
            adViewResult = new FallbackNativeAdView(context, adView);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 9))) {
            adViewResult = new NativeMessageAdView(context, adView);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 197))) {
            // 通过样式来显示view
            switch (adData.getStyle()) {
                // Style 5 gives BannerAdView, styles 6 to 8 fall through to NativeBannerView, and
                // any other style gives NativeBannerAdView.
                case 5:
                    adViewResult = new BannerAdView(context, adView);
                    break;
                case 6:
                case 7:
                case 8:
                    adViewResult = new NativeBannerView(context, adView);
                    break;
                default:
                    adViewResult = new NativeBannerAdView(context, adView);
                    break;
            }
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 41))) {
            switch (adData.getStyle()) {
                case 16:
                case 17:
                case 18:
                    adViewResult = new BannerAdView3(context, adView);
                    break;
                // Style 27 looks up a group of ads by an extra value. With a non-empty id and
                // exactly two ads, one AdBanner is built from the group id instead of adView. With
                // fewer than two, BannerAdView2 is used. A group of three, or an empty id with a
                // group of two, leaves the result null, and dispatchNativeAd reports that as a
                // failure.
                case 27:
                    String temtid = adData.getExtra(StringDecoder.decode(new byte[]{}, 194));
                    AdManager2 manager2 =  AdManager2.getManager();
                    List<AdData> group = manager2.getAdList(temtid);
                    if (!TextUtils.isEmpty(temtid) && group.size() == 2) {
                        adViewResult = new AdBanner(context, temtid);
                    } else if (group != null && group.size() < 2) {
                        adViewResult = new BannerAdView2(context, adView);
                    }
                    break;
                default:
                    adViewResult = new BannerAdView2(context, adView);
                    break;
            }
        } else if (openType.equals(StringDecryptor.decryptString(new byte[]{}, 19))) {
            adViewResult = new SplashAdView(context, adView);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 145))) {
            // 由独立的Activity展示，不返回视图
            Intent intent = new Intent(context, SplashAdActivity.class);
            // The ad id travels as an extra so that the Activity can find the ad. NEW_TASK is
            // required because the context passed in is the Application, and starting an Activity
            // from a non-Activity context needs that flag.
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 174), adData.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return adViewResult;
    }

    private AdEventListener getMsgViewByOpentype(Context context,
            List<AdData> templates, List<AdView> dataList){
        for (int i=0;i< templates.size();i++) {
            if (!templates.get(i).getOpenType()
                    .equals(StringDecryptor.decryptString(new byte[]{}, 250))) {
                return null;
            }
        }

        return null;
    }

    /**
     * The close listener is set and the view is registered before bindData, so lookups by id such
     * as eventCallBack or closeNativeAdById can find the view once it is bound. When no container
     * is given, one is built from the ad data.
     */
    private void show(AdData adData, AdContainer adContainer, AdEventListener eventListener) {
        eventListener.setCloseListener(new AdCloseListener() {
            @Override
            public void onClose() {
                // id为-1时表示开屏视图
                if (adData.getId() != -1) {
                    //子view消失后，要清除相应的数据
                    removeBaseNativeView(adData.getId());
                    removeNativeData(adData.getId());
                }else{
                    nativeSplashView = null;
                }

            }
        });

        putBaseNativeView(adData.getId(), eventListener);

        if (adContainer != null) {
            eventListener.bindData(adContainer);
        }else{
            AdManager2 manager = AdManager2.getManager();
            AdContainer container = manager.createAdCallback(adData);
            eventListener.bindData(container);
        }

    }

    /**
     * Returns true when a view was scheduled for display or an Activity was started, and false
     * when the provider, show type or view cannot be resolved. Every failure after the provider
     * check also drops the stored content for the id.
     */
    public boolean dispatchNativeAd(AdData adData, AdContainer adCallback) {
        Logger.debugMessage(TAG,
                StringDecoder.decode(new byte[]{}, 115)
                        + adData.getId());
        String showType = adData.getShowType();
        AdManager2 manager = AdManager2.getManager();
        AdContent session = manager.resolveAdProvider(adData);
        Application context = AdSdkManager.getSharedInstance().getApplication();
        // Casting a null reference succeeds in Java, so the null check below still catches a
        // missing provider.
        AdView adView = (AdView) session;
        String embeddedAd = adData.getEmbeddedAd();
        if (session == null) {
            Logger.debugMessage(TAG,
                    StringDecoder.decode(new byte[]{}, 30));
            return false;
        }
        AdEventListener nativeView;
        if (showType.equals(StringDecryptor.decryptString(new byte[]{}, 126))) {
            // For the first show type, any open type but one gets a PopupAdView, and one extra is
            // copied to another key before building it. The remaining open type goes through the
            // open-type selection.
            if(!adData.getOpenType().equals(StringDecoder.decode(new byte[]{}, 251))){
                adData.putExtra(StringDecoder.decode(new byte[]{}, 247),
                        adData.getExtra(StringDecoder.decode(new byte[]{}, 131)));
                nativeView = new PopupAdView(context, adView);
                adData.putExtra(StringDecryptor.decryptString(new byte[]{}, 220),
                        StringDecryptor.decryptString(new byte[]{}, 87));
            }else{
                nativeView = getMsgViewByOpentype(context, adData, adView);
            }
        } else if (showType.equals(StringDecoder.decode(new byte[]{}, 71))) {
            nativeView = new SplashAdView(context, adView);
        } else if (showType.equals(StringDecoder.decode(new byte[]{}, 103))) {
            nativeView = getMsgViewByOpentype(context, adData, adView);
            // The Activity branch returns no view on purpose, so a null view with that open type
            // counts as success.
            if (nativeView == null && StringDecoder.decode(new byte[]{}, 179).equals(adData.getOpenType())) {
                return true;
            }
        } else {
            // An unknown show type is reported and its stored content is removed, so a later
            // putNativeData for the same id can store it again.
            adData.reportFailure(StringDecoder.decode(new byte[]{}, 71),
                    StringDecryptor.decryptString(new byte[]{}, 131) + embeddedAd);
            Logger.debugMessage(TAG,
                    StringDecryptor.decryptString(new byte[]{}, 148) + embeddedAd);
            removeNativeData(adData.getId());
            return false;
        }

        // A null view here means no open type or style matched, or a style-27 group had an
        // unusable size.
        if (nativeView == null) {
            adData.reportFailure(StringDecoder.decode(new byte[]{}, 248),
                    StringDecryptor.decryptString(new byte[]{}, 191));
            Logger.debugMessage(TAG,
                    StringDecoder.decode(new byte[]{}, 171));
            removeNativeData(adData.getId());
            return false;
        }

        AdContainer finalCallback = adCallback;
        final AdEventListener finalView = nativeView;
        // The view is built on the calling thread, but show runs on the main thread 200 ms later.
        // A true result therefore means display was scheduled, not completed.
        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                show(adData, finalCallback, finalView);
            }
        }, 200L);
        return true;
    }

    /**
     * Wraps the content in an OverlayLayoutView and shows it at once on the current thread,
     * without the delay dispatchNativeAd uses. Any Throwable is printed and turned into false.
     */
    public boolean openEmbeddedAd(AdContent session, AdContainer createAdCallback) {
        try {
            Application app = AdSdkManager.getSharedInstance().getApplication();
            show(session.getSession(), createAdCallback, new OverlayLayoutView(app, (AdView) session));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Detaches the given data from the session registered under the same id, then calls onDisplay
     * on the registered view, the same call closeNativeAdById makes. Returns false on every path.
     */
    public boolean closeEmbeddedAd(AdData adData) {
        AdManager2 manager = AdManager2.getManager();
        AdData adSession = manager.getAdById(
                adData.getId());
        if (adSession != null) {
            adSession.detach(adData);
            AdEventListener view = nativeViewArray.get(adData.getId());
            if (view != null)
                view.onDisplay();
        }
        return false;
    }

    /**
     * Negative ids give null, which matches the guard in putBaseNativeView.
     */
    public AdEventListener getBaseNativeViewById(int adId) {
        if (adId >= 0)
            return nativeViewArray.get(adId);
        else
            return null;
    }

    public Object getNativeDataById(int adId) {
        if (adId >= 0)
            return nativeDataArray.get(adId);
        else
            return null;
    }

    public void putBaseNativeView(int adId, AdEventListener nativeView) {
        if (adId >= 0)
            nativeViewArray.put(adId, nativeView);
    }

    public void putNativeData(int adId, Object session) {
        // Only the first content for an id is kept; later calls are ignored until removeNativeData
        // clears the slot. The value must be an AdContent, or the cast throws ClassCastException.
        if (adId >= 0 && nativeDataArray.get(adId) == null) {
            nativeDataArray.put(adId, (AdContent) session);
        }
    }

    public void removeBaseNativeView(int adId) {
        if (adId >= 0)
            nativeViewArray.remove(adId);
    }

    /**
     * There is no negative-id guard here. An absent id only logs a message, and the size is logged
     * before and after each removal.
     */
    public void removeNativeData(int adId) {
        Logger.debug(TAG,
                StringDecoder.decode(new byte[]{}, 140));
        if (nativeDataArray.get(adId) != null) {
            Logger.debug(
                    TAG,
                    StringDecoder.decode(new byte[]{}, 4)
                            + adId
                            + StringDecryptor.decryptString(new byte[]{}, 32)
                            + nativeDataArray.size());
            nativeDataArray.remove(adId);
            Logger.debug(
                    TAG,
                    StringDecoder.decode(new byte[]{}, 159)
                            + nativeDataArray.size());
        } else {
            Logger.debug(TAG,
                    StringDecryptor.decryptString(new byte[]{}, 66) + adId);
        }
    }

    /**
     * Only event 1 (a click) is handled. A view must be registered for adId before it arrives,
     * because the lookup result is used without a null check.
     */
    public void eventCallBack(int adId, int eventId, Object params) {
        AdEventListener view = nativeViewArray.get(adId);
        switch (eventId) {
            case 1:// 被用户点击了
                view.onClick();
                break;
            default:
                break;
        }
    }

    /**
     * 关闭与指定ID匹配的原生广告
     */
    public void closeNativeAd(String templateId) {
        // Closes only the first stored ad whose template id matches and whose view is still
        // registered, then returns. TextUtils.equals treats two nulls as equal. Any exception
        // during the scan is logged and swallowed.
        int i = 0;
        try {
            for (i = 0; i < nativeDataArray.size(); i++) {
                AdData closeAdData = nativeDataArray.valueAt(i).getSession();
                Logger.debug(
                        StringDecoder.decode(new byte[]{}, 209),
                        StringDecoder.decode(new byte[]{}, 139)
                                + closeAdData.getTemplateId());
                if (TextUtils.equals(closeAdData.getTemplateId(), templateId) && nativeViewArray.get(closeAdData.getId()) != null) {
                    Logger.debugTagged(
                            StringDecoder.decode(new byte[]{}, 16),
                            StringDecryptor.decryptString(new byte[]{}, 45)
                                    + closeAdData.getId());
                    closeNativeAdById(closeAdData.getId());
                    return;
                }
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(
                    StringDecoder.decode(new byte[]{}, 72),
                    StringDecoder.decode(new byte[]{}, 53), e);
        }
    }

    /**
     * Does nothing when no view is registered, including for every negative id.
     */
    public void closeNativeAdById(int id) {
        AdEventListener nativeView = getBaseNativeViewById(id);
        if (nativeView != null) {
            nativeView.onDisplay();
        }
    }

    /**
     * An existing splash view gets onDisplay before the field is replaced. The new one is shown at
     * once with a freshly created container, without a delay.
     */
    public void showNatSplash(AdContent adContent) {
        if(nativeSplashView !=null){
            nativeSplashView.onDisplay();
        }

        AdData closeAdData = adContent.getSession();
        Application context = AdSdkManager.getSharedInstance().getApplication();
        nativeSplashView = new SplashAdView(context, (AdView) adContent);
        show(closeAdData, AdManager2.getManager().createAdCallback(closeAdData), nativeSplashView);
    }
}
