/*
 * Routes ad requests by type to seven type-specific agents (banner, native, message-style native,
 * floating icon, splash, interstitial, reward video) and holds back requests made before the ad
 * SDK is ready. init() must run first: it creates the agents, forwards pause, resume and destroy
 * of the SDK's current activity to them, and registers an initializer callback. Requests made
 * before initialization succeeds are stored: one splash in splashParam and other ads in
 * adParamMap, keyed by position id. When the initializer reports success, the stored splash is
 * loaded first and then each stored ad goes back through loadAD. closeAD, loadAD and openAD each
 * map the ad type string to a small index, then switch on that index to choose an agent.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import ad.core.RemoteConfig;
import ad.sdk.core.AdSdkManager;
import ad.view.helper.VivoAdInitializer;

/**
 * One shared instance is reached through getInstance(); the agent fields stay null until init()
 * runs, so every routing method here depends on init() being called first.
 */
public class VivoAdManager2 {
    private static VivoAdManager2 mInstance;
    /**
     * Decoded once when the class loads and prefixed to the log messages below.
     */
    public static String TAG = StringDecoder.decryptString(new byte[]{}, 193);
    private BannerAdManager mVivoAgent;
    private FloatIconAdManager mVivoIconAgent;
    private NativeAdManager mVivoNativeAgent;
    private InterstitialAdController mVivoPlaqueAgent;
    private VivoSplashLoader mVivoSplashAgent;
    private RewardVideoController mVivoVideoAgent;

    private VivoNativeAdManager mVivoNativeMAgent;
    /**
     * Single slot for a splash requested before the SDK is ready; a second early request replaces
     * the first, and onSuccess clears it after replaying it.
     */
    private AdData splashParam;
    private final int RESUME;
    private boolean isFirstSplash;
    /**
     * Ads requested before the SDK is ready, keyed by position id, so a later early request for
     * the same position replaces the earlier one.
     */
    private Map<String, AdData> adParamMap;

    /**
     * Lazily creates the instance on the first call and returns that same object on later calls.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    /**
     * Forwards the same AdData to all seven agents, whatever its type, so each agent drops
     * whatever it holds for it; interstitial uses removeAd and video uses destroyAd instead of
     * clearTimeOutAd.
     */
    public void clearTimeOutAd(AdData adData) {
        mVivoAgent.clearTimeOutAd(adData);
        mVivoSplashAgent.clearTimeOutAd(adData);
        mVivoNativeAgent.clearTimeOutAd(adData);
        mVivoNativeMAgent.clearTimeOutAd(adData);
        mVivoIconAgent.clearTimeOutAd(adData);
        mVivoPlaqueAgent.removeAd(adData);
        mVivoVideoAgent.destroyAd(adData);
    }

    /**
     * Reads adType without a null check, so adData and its type must be non-null here.
     */
    public void closeAD(AdData adData) {
        char c;
        String adType = adData.getAdType();
        Log.i(StringDecoder.decryptString(new byte[]{}, 11), TAG + StringDecoder.decryptString(new byte[]{}, 202) + adType + StringDecoder.decryptString(new byte[]{}, 76) + adData.getAdName());
        // First the hash picks a candidate, then equals confirms the exact string; a hash match
        // with a different string, or no match, gives 65535, which has no case below, so the call
        // does nothing.
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 119))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 156))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 45))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 133))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 433879839:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 126))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Indices 1 and 2 are two different types that both close through the interstitial
        // controller; splash and native types have no close route here.
        switch (c) {
            case 0:
                this.mVivoAgent.closeBanner(adData);
                return;
            case 1:
            case 2:
                this.mVivoPlaqueAgent.closeAd(adData);
                return;
            case 3:
                this.mVivoVideoAgent.closeAd(adData);
                return;
            case 4:
                this.mVivoIconAgent.closeIconAd(adData);
                return;
            default:
                return;
        }
    }

    /**
     * Always returns true. Calling it again builds new agents and registers a second set of
     * lifecycle callbacks.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new VivoNativeAdManager();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new VivoSplashLoader();
        mVivoPlaqueAgent = new InterstitialAdController();
        mVivoVideoAgent = new RewardVideoController();
        // Lifecycle events for other activities are ignored; only the activity that AdSdkManager
        // reports as current at the moment of the event is forwarded.
        AdSdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Compares by identity, so this only matches if AdSdkManager still reports this
                // activity as current when it is destroyed.
                Activity currentActivity = AdSdkManager.getSharedInstance().getActivity();
                if (currentActivity == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(@NonNull Activity activity) {
                Activity currentActivity = AdSdkManager.getSharedInstance().getActivity();
                if (currentActivity == activity) {
                    VivoAdManager2.this.onPause();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(@NonNull Activity activity) {
                Activity currentActivity = AdSdkManager.getSharedInstance().getActivity();
                if (currentActivity == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(@NonNull Activity activity) {
            }
        });
        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {
            // Replays the splash and the ad requests queued before the SDK finished initializing.
            @Override // ad.view.helper.VivoAdInitializer.InitCallback2
            public void onSuccess() {
                // The splash is replayed before the queued ads, using the same type test as
                // openSplash to pick the splash loader or the message-native agent.
                if (VivoAdManager2.this.splashParam != null) {
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getAdType(), StringDecoder.decryptString(new byte[]{}, 119))) {
                        VivoAdManager2.this.mVivoSplashAgent.loadSplash(VivoAdManager2.this.splashParam.getPositionId(), VivoAdManager2.this.splashParam, null);
                    } else {
                        VivoAdManager2.this.mVivoNativeMAgent.loadMsg(VivoAdManager2.this.splashParam);
                    }
                    // Cleared so that a later success callback does not load the same splash
                    // again.
                    VivoAdManager2.this.splashParam = null;
                }
                // Each stored entry goes back through loadAD, which checks isInitSuccess again; if
                // the initializer still reports not ready, the entry is queued again instead of
                // loaded.
                for (Map.Entry entry : VivoAdManager2.this.adParamMap.entrySet()) {
                    AdData adData = (AdData) entry.getValue();
                    if (adData != null) {
                        VivoAdManager2.this.loadAD(adData);
                    }
                }
                // Emptied only after the loop, so every entry present when the loop started is
                // handed to loadAD once.
                VivoAdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Skips the call once the initializer reports success; otherwise it starts initialization
     * using the remote config's fallback value as the key.
     */
    public void initSDK(RemoteConfig remoteConfig) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            String fallbackValue = remoteConfig.getFallbackValue();
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), fallbackValue);
        }
    }

    /**
     * Unlike closeAD and openAD, a null adData is accepted here and ignored.
     */
    public void loadAD(AdData adData) {
        char c;
        if (adData == null) {
            return;
        }
        // Before the SDK is ready, the ad is queued by position id and loaded later by the init
        // callback, not now.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            Log.i(StringDecoder.decryptString(new byte[]{}, 63), TAG + StringDecoder.decryptString(new byte[]{}, 153) + adData.getAdType());
            this.adParamMap.put(adData.getPositionId(), adData);
            return;
        }
        String adType = adData.getAdType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 109), TAG + StringDecryptor.decryptString(new byte[]{}, 7) + adType);
        // Same two-step match as in closeAD, over twelve type strings; 65535 again means no match.
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 253))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case -1733298371:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 52))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -1643404568:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 43))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case -1396342996:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 172))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 22))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 224))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 108417:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 217))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 251))) {
                    c = 11;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 251))) {
                    c = '\t';
                    break;
                }
                c = 65535;
                break;
            case 115328330:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 110))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 169))) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 2027751386:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 249))) {
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Index 0 needs no SDK request. Indices 2 to 4 share the native agent, 5 and 6 the
        // message-native agent, 7 and 8 the interstitial controller. Indices with no branch, such
        // as 10 and the 65535 no-match value, return without loading anything.
        switch (c) {
            case 0:
                // Marks the ad as loaded and reports success at once, so the caller sees a
                // successful load without any network request.
                adData.markLoaded();
                adData.callbackLoadSuccess();
                return;
            case 1:
                this.mVivoAgent.loadBanner(adData);
                return;
            case 2:
            case 3:
            case 4:
                this.mVivoNativeAgent.loadAD(adData);
                return;
            case 5:
            case 6:
                this.mVivoNativeMAgent.loadMsg(adData);
                return;
            case 7:
            case '\b':
                this.mVivoPlaqueAgent.loadAd(adData);
                return;
            case '\t':
                this.mVivoVideoAgent.loadAd(adData);
                return;
            case 11:
                this.mVivoIconAgent.loadIconAD(adData);
                return;
            default:
                return;
        }
    }

    /**
     * Passes through the video agent's answer, so the back-press result depends only on the reward
     * video state.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.canPlayVideo();
    }

    /**
     * Only the native and icon agents get a destroy call here; the others are not told.
     */
    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    /**
     * Pause and resume reach the video, splash, native and message-native agents, in that order;
     * banner, icon and interstitial agents are not notified.
     */
    public void onPause() {
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 12), TAG + StringDecryptor.decryptString(new byte[]{}, 223));
        this.mVivoVideoAgent.onPause();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 58), TAG + StringDecryptor.decryptString(new byte[]{}, 251));
        this.mVivoVideoAgent.onResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    /**
     * Unlike loadAD, this does not check whether the SDK is ready and does not queue; it
     * dispatches straight to an agent.
     */
    public void openAD(AdData adData, AdContainer adContainer) {
        char c;
        String adType = adData.getAdType();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 246), TAG + StringDecoder.decryptString(new byte[]{}, 49) + adType + StringDecryptor.decryptString(new byte[]{}, 11) + adData.getAdName());
        // Seven type strings are recognized for showing; anything else maps to 65535 and nothing
        // is shown.
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 179))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -1396342996:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 145))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 222))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 3))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 110))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (adType.equals(StringDecoder.decryptString(new byte[]{}, 50))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 433879839:
                if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 121))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        // Index 0 loads a splash straight into the given container, while the other indices call
        // the show or open method of an agent that is expected to already hold a loaded ad.
        switch (c) {
            case 0:
                this.mVivoSplashAgent.loadSplash(adData.getPositionId(), adData, adContainer);
                return;
            case 1:
                this.mVivoNativeMAgent.openSplash(adData, adContainer);
                return;
            case 2:
                this.mVivoAgent.openBanner(adData, adContainer);
                return;
            case 3:
            case 4:
                this.mVivoPlaqueAgent.showAd(adData, adContainer);
                return;
            case 5:
                this.mVivoVideoAgent.showAd(adData, adContainer);
                return;
            case 6:
                this.mVivoIconAgent.openIconAd(adData, adContainer);
                return;
            default:
                return;
        }
    }

    /**
     * The second argument is not read in this method.
     */
    public void openSplash(AdData adData, String extra) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // Stored so the init callback can replay the request; a splash requested again before
            // success overwrites this slot.
            this.splashParam = adData;
            // A marker entry is added to the ad's own parameters before the SDK is initialized
            // with the ad's app id.
            adData.putParam(StringDecoder.decryptString(new byte[]{}, 252), StringDecoder.decryptString(new byte[]{}, 189));
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), adData.getAppId());
        } else if (TextUtils.equals(adData.getAdType(), StringDecoder.decryptString(new byte[]{}, 119))) {
            this.mVivoSplashAgent.loadSplash(adData.getPositionId(), adData, null);
        } else {
            this.mVivoNativeMAgent.loadMsg(adData);
        }
    }

    /**
     * Builds an AdData from six map entries: the four arguments plus two fixed entries. The type
     * check then uses the splashType argument directly, not the type stored in the AdData.
     */
    public void openSplash(String positionId, String sdkKey, String extraValue, String splashType) {
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 153), positionId);
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 167), sdkKey);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 143), extraValue);
        hashMap.put(StringDecryptor.decryptString(new byte[]{}, 163), splashType);
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 20), StringDecryptor.decryptString(new byte[]{}, 92));
        hashMap.put(StringDecoder.decryptString(new byte[]{}, 128), StringDecoder.decryptString(new byte[]{}, 225));
        AdData adData = new AdData(hashMap);
        // The SDK key given here is the key passed to initialization; the built AdData waits in
        // splashParam until the init callback loads it.
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            this.splashParam = adData;
            VivoAdInitializer.getInstance().init(AdManager2.getManager().getApplication(), sdkKey);
            return;
        }
        // Calls equals on splashType, so a null splashType fails here once the SDK is ready.
        if (splashType.equals(StringDecoder.decryptString(new byte[]{}, 201))) {
            this.mVivoSplashAgent.loadSplash(positionId, adData, null);
            return;
        }
        // Creates the message-native agent if init() has not yet done so, so this branch does not
        // need init() to have run first.
        if (this.mVivoNativeMAgent == null) {
            this.mVivoNativeMAgent = new VivoNativeAdManager();
        }
        this.mVivoNativeMAgent.loadMsg(adData);
    }

    /**
     * RESUME is fixed at 1, isFirstSplash starts true, and the pending-ad map is created empty
     * here; the agents are created later by init().
     */
    public VivoAdManager2() {
        this.RESUME = 1;
        this.isFirstSplash = true;
        this.adParamMap = new HashMap();
    }
}
