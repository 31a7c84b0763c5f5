/*
 * Connects the ad-source base class to the VivoAdManager2 singleton and keeps ad settings in
 * public static fields that every instance shares. applicationOnCreate tracks whether the app is
 * in the background and holds the last interstitial and reward video activities the SDK created.
 * loadAdSource starts the SDK, reads three switches from ConfigStore, reads them again on each
 * main-config-loaded event, and after seven seconds parses the config's extra-data JSON into rates
 * and flags. Every load, open, close, splash, back-press and timeout call is passed straight to
 * VivoAdManager2.
 */
package com.synovan.vivo.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.devicekit.DeviceInfoHelper;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.config.ConfigStore;

import java.lang.ref.WeakReference;

import ad.core.AdSourceBase;
import ad.core.RemoteConfig;
import ad.core.AdData;
import ad.core.AdContainer;
import ad.banner.VivoAdManager2;
import app.ads.task.util.Logger;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import ad.sdk.core.AdSdkManager;
import ad.sdk.core.ConfigScope;
import ad.sdk.core.ConfigKind;
import app.settings.remote.ConfigLoader;
import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONObject;

public class AdAdapter extends AdSourceBase {
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 85);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 235);
    /**
     * These switches stay false until loadAdSource runs. Each becomes true only when its
     * ConfigStore value equals a fixed string exactly.
     */
    public static boolean x5Open = false;
    public static boolean x6Open = false;
    public static boolean fcOpen = false;
    /**
     * Rates and the integer fields below are set with optInt, so a missing key gives 0, the same
     * as this default.
     */
    public static int x5_rate = 0;
    public static int x6_rate = 0;
    public static int pf_o = 0;
    public static int pc_o = 0;
    public static int vf_o = 0;
    /**
     * Filled with optString and an empty-string fallback, so after parsing a missing key gives ""
     * and never null.
     */
    public static String shileThirdAd = "";
    public static String outShileThirdAd = "";
    /**
     * Unlike the other fields this is per instance, so each new AdAdapter calls VivoAdManager2
     * init once more.
     */
    public boolean hasInit = false;
    /**
     * Set true on a process pause or on the pause of one named activity, and set false only on a
     * process resume.
     */
    public static boolean isBackGoud = false;
    public static boolean isAcBackOpen = false;
    /**
     * Weak references let the ad activities be collected, so get() may return null after one is
     * destroyed. Both are null until the first matching activity is created.
     */
    public static WeakReference<Activity> plaqueActivity;
    public static WeakReference<Activity> rewardActivity;
    /**
     * These four flags are true when their JSON integer is nonzero. For example, 2 gives true and
     * a missing key gives 0, which gives false.
     */
    public static boolean ts_o = false;
    public static boolean tc_o = false;
    public static boolean out_ts_o = false;
    public static boolean out_tc_o = false;
    public static String btnCtr = "";
    public static int y_btn_ctr = 0;
    public static int p_trans_rate = 0;

    @Override
    public String getName() {
        return StringDecryptor.decrypt(new byte[]{}, 42);
    }

    /**
     * super runs first, and then two observers are added. Each further call adds another pair, so
     * this should run once per process.
     */
    @Override
    public void applicationOnCreate(Application app) {
        super.applicationOnCreate(app);
        // ProcessLifecycleOwner reports process-wide events, so moving between the app's own
        // activities does not flip the flag. Events other than resume and pause leave it
        // unchanged.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) {
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
                    isBackGoud = true;
                }
            }
        });
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // The interstitial type is checked first. A newer activity of the same type
                // replaces the reference held before it.
                if (activity instanceof InterstitialVideoActivity) {
                    plaqueActivity = new WeakReference<>(activity);
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 160));
                } else if (activity instanceof RewardVideoActivity) {
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 47));
                    rewardActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // This compares only the simple class name, so a class with that name in any
                // package matches. The flag is set at once, without waiting for the process-level
                // pause.
                if (activity.getClass().getSimpleName().equals(StringDecoder.decode(new byte[]{}, 73))) {
                    isBackGoud = true;
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 29) + isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * super.init runs on every call, but the manager is set up once, guarded by hasInit. The
     * result is always true.
     */
    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        if (!hasInit) {
            VivoAdManager2.getInstance().init();
            Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 31));
            hasInit = true;
        }
        return true;
    }

    /**
     * The SDK is initialized before any switch is read. Each call adds another state listener and
     * schedules another delayed parse.
     */
    @Override
    public void loadAdSource(RemoteConfig remoteConfig) {
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 55));
        VivoAdManager2.getInstance().initSDK(remoteConfig);
        // This first read uses whatever ConfigStore holds now. The listener below refreshes the
        // switches once the main config has loaded.
        x5Open = ConfigStore.getValue(StringDecryptor.decrypt(new byte[]{}, 46)).equals(StringDecryptor.decrypt(new byte[]{}, 11));
        x6Open = ConfigStore.getValue(StringDecryptor.decrypt(new byte[]{}, 85)).equals(StringDecoder.decode(new byte[]{}, 168));
        fcOpen = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 23)).equals(StringDecoder.decode(new byte[]{}, 215));
        AdSdkManager.getSharedInstance().addStateListener(new AdSdkManager.StateListener() {
            @Override
            public void onStateChanged(ConfigScope scope, ConfigKind kind) {
                // Only a LOADED event for the MAIN scope triggers a re-read, and every other scope
                // or kind is ignored.
                if (scope == ConfigScope.MAIN && kind == ConfigKind.LOADED) {
                    x5Open = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 234)).equals(StringDecryptor.decrypt(new byte[]{}, 93));
                    x6Open = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 143)).equals(StringDecoder.decode(new byte[]{}, 204));
                    fcOpen = ConfigStore.getValue(StringDecoder.decode(new byte[]{}, 36)).equals(StringDecoder.decode(new byte[]{}, 91));
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 35), x5Open ? StringDecoder.decode(new byte[]{}, 109) : StringDecoder.decode(new byte[]{}, 143));
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 102), fcOpen ? StringDecoder.decode(new byte[]{}, 208) : StringDecryptor.decrypt(new byte[]{}, 87));
                }
            }
        });
        //延迟读取远程配置
        ThreadUtils2.MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the config data is still null after the delay, nothing is parsed and every
                // field keeps its current value.
                ConfigLoader configLoader = AdSdkManager.getSharedInstance().getConfigData();
                if (configLoader != null) {
                    String data = configLoader.getExtraData();
                    Logger.debug(StringDecryptor.decrypt(new byte[]{}, 113), StringDecryptor.decrypt(new byte[]{}, 28) + data);
                    // Null or empty extra data skips parsing completely.
                    if (!TextUtils.isEmpty(data)) {
                        // A malformed value stops parsing where it fails. Fields assigned before
                        // the failing key keep their new values, later ones keep their old ones,
                        // and the catch only prints the stack trace.
                        try {
                            JSONObject object = new JSONObject(data);
                            x5_rate = object.optInt(StringDecoder.decode(new byte[]{}, 244));
                            x6_rate = object.optInt(StringDecoder.decode(new byte[]{}, 220));
                            pf_o = object.optInt(StringDecryptor.decrypt(new byte[]{}, 219));
                            pc_o = object.optInt(StringDecryptor.decrypt(new byte[]{}, 167));
                            vf_o = object.optInt(StringDecryptor.decrypt(new byte[]{}, 237));
                            ts_o = object.optInt(StringDecryptor.decrypt(new byte[]{}, 154), 0) != 0;
                            tc_o = object.optInt(StringDecoder.decode(new byte[]{}, 133), 0) != 0;
                            out_ts_o = object.optInt(StringDecoder.decode(new byte[]{}, 154), 0) != 0;
                            out_tc_o = object.optInt(StringDecryptor.decrypt(new byte[]{}, 78), 0) != 0;
                            Logger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 233) + ts_o + StringDecoder.decode(new byte[]{}, 220) + tc_o + StringDecoder.decode(new byte[]{}, 53) + out_ts_o + StringDecoder.decode(new byte[]{}, 209) + out_tc_o);
                            // optString returns "" for a missing key, so btnCtr is never null.
                            btnCtr = object.optString(StringDecryptor.decrypt(new byte[]{}, 50), "");
                            y_btn_ctr = object.optInt(StringDecoder.decode(new byte[]{}, 231));
                            shileThirdAd = object.optString(StringDecoder.decode(new byte[]{}, 83), "");
                            outShileThirdAd = object.optString(StringDecryptor.decrypt(new byte[]{}, 251), "");
                            p_trans_rate = object.optInt(StringDecryptor.decrypt(new byte[]{}, 134));
                            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 129) + p_trans_rate);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 150), pc_o == 1 ? StringDecoder.decode(new byte[]{}, 207) : StringDecoder.decode(new byte[]{}, 110));
                            Logger.debug(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 125) + shileThirdAd);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 7), StringDecryptor.decrypt(new byte[]{}, 207) + outShileThirdAd);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 93) + pf_o);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 49) + vf_o);
                            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 213), StringDecryptor.decrypt(new byte[]{}, 113) + ts_o);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 138), StringDecryptor.decrypt(new byte[]{}, 79) + tc_o);
                            Logger.debug(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 48) + x5_rate + StringDecryptor.decrypt(new byte[]{}, 213) + x6_rate);
                            // This runs only after the JSON parses successfully. When the stored
                            // mode is 1, it sets x5_rate to 100 and x5Open to true, replacing both
                            // the JSON rate and the ConfigStore switch. The listener can set
                            // x5Open back on a later config load, but x5_rate stays 100.
                            if (DeviceInfoHelper.getStoredMode() == 1) {
                                x5_rate = 100;
                                x5Open = true;
                                Logger.debug(StringDecoder.decode(new byte[]{}, 118), x5Open ? StringDecryptor.decrypt(new byte[]{}, 126) : StringDecryptor.decrypt(new byte[]{}, 10) + x5_rate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 7000);
    }

    /**
     * This is a no-op, so any checks are left to other code.
     */
    @Override
    public void checkAD(AdData data) {
    }

    /**
     * Loading is handed to the manager with the same AdData.
     */
    @Override
    public void loadAD(AdData data) {
        VivoAdManager2.getInstance().loadAD(data);
    }

    /**
     * This overload with a placement id is not an override, so callers need an AdAdapter reference
     * to use it.
     */
    public void openSplash(AdData data, String id) {
        VivoAdManager2.getInstance().openSplash(data, id);
    }

    @Override
    public void openAD(AdData data, AdContainer container) {
        VivoAdManager2.getInstance().openAD(data, container);
    }

    @Override
    public void closeAD(AdData data) {
        VivoAdManager2.getInstance().closeAD(data);
    }

    /**
     * The manager's result is returned unchanged, so a true from the manager tells the caller the
     * back press was handled.
     */
    @Override
    public boolean onBackPressed() {
        return VivoAdManager2.getInstance().onBackPressed();
    }

    /**
     * Clearing a timed-out ad is left entirely to the manager.
     */
    @Override
    public void clearTimeOutAd(AdData data) {
        VivoAdManager2.getInstance().clearTimeOutAd(data);
    }

    /**
     * The four strings are passed through to the manager's splash overload in the same order.
     */
    @Override
    public void openSplash(String source, String enId, String tips, String customInfo) {
        VivoAdManager2.getInstance().openSplash(source, enId, tips, customInfo);
    }
}
