/*
 * Runs the ad module. init reads the raw JSON config, creates each named source class by
 * reflection and hooks the activity lifecycle, so the first created activity starts the sources
 * and each resume updates the current activity. The game's calls pick or create an AdData by ad
 * name, hand it to the source whose name matches the record's platform, and give each load a
 * timeout on the main looper. Records report back through onAdEvent, which tells the listeners,
 * opens records queued in openWhenLoaded once they load, and posts RedeemItem results and start
 * commands on EventBus for the game.
 */
package ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.view.AdContent;
import app.ads.task.util.Logger;
import app.cdkey.redeem.Command;
import app.cdkey.redeem.RedeemItem;
import com.yx.jjgtb.vivo.R;

/**
 * The ad module: reads the ad config (res/raw/ad_config), creates the ad sources it names (AdSourceBase
 * subclasses, by class name), keeps the ad records (AdData) by id and the ad containers by name, and
 * turns the records' events into the status listeners' calls and the game's results.
 */
public class AdManager2 {
    public static final String TAG = "AdManager2";

    /** Game event code of "an ad started showing" (UnityBridgeActivity.event: onAdStart). */
    public static final int EVENT_AD_START = 20;
    /** RedeemItem amounts the game reads: 0 = clicked, 3 = ad result. */
    public static final int RESULT_CLICK = 0;
    public static final int RESULT_DONE = 3;

    private static AdManager2 manager;

    public Application application;
    public WeakReference<Activity> currentActivity;
    /**
     * Never null, because setConfig substitutes an empty RemoteConfig for null.
     */
    public RemoteConfig config = new RemoteConfig();
    public final List<AdSourceBase> sources = new ArrayList<>();
    /**
     * Insertion ordered, so findAd returns the oldest matching record first.
     */
    public final LinkedHashMap<Integer, AdData> ads = new LinkedHashMap<>();
    /**
     * Maps a name to a ViewGroup; getAdContainer replaces an entry whose view belongs to another
     * activity.
     */
    public final HashMap<String, ViewGroup> containers = new HashMap<>();
    /** ids of the records to open as soon as they are loaded, with the container to open them in */
    public final HashMap<Integer, AdContainer> openWhenLoaded = new HashMap<>();
    /**
     * Makes startSources run once, on the first activity created after init.
     */
    public boolean sourcesStarted;
    /** A load still running after this long is dropped (the source's clearTimeOutAd) and reported failed. */
    public static final long LOAD_TIMEOUT_MS = 30000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at 1 and only grows, so no tracked record gets id -1 and ids are not reused.
     */
    private int nextId = 1;

    public static synchronized AdManager2 getManager() {
        if (manager == null) {
            manager = new AdManager2();
        }
        return manager;
    }

    // ---- start ----

    /** Reads the ad config and creates the ad sources; called once at application start. */
    public void init(Application app) {
        // Calling again with the same application does nothing; a different application resets the
        // sources and registers another set of lifecycle callbacks.
        if (application == app) {
            return;
        }
        application = app;
        sources.clear();
        sourcesStarted = false;
        // An unreadable resource passes an empty string to fromJson, and a null result becomes an
        // empty config.
        setConfig(RemoteConfig.fromJson(readRaw(app, R.raw.ad_config)));
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Held weakly, so a destroyed activity can be collected and getCurrentActivity
                // then gives null.
                currentActivity = new WeakReference<>(activity);
                startSources(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                for (AdSourceBase source : sources) {
                    source.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (AdSourceBase source : sources) {
                    source.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the destruction of the current activity reaches the sources; an activity
                // finishing behind it does not.
                if (getCurrentActivity() == activity) {
                    for (AdSourceBase source : sources) {
                        source.onDestroy();
                    }
                }
            }
        });
        // Sources are made after the callbacks are registered, and applicationOnCreate runs here,
        // before startSources calls init with an activity.
        loadAdSources();
        for (AdSourceBase source : sources) {
            source.applicationOnCreate(app);
        }
    }

    public void setConfig(RemoteConfig remoteConfig) {
        config = remoteConfig == null ? new RemoteConfig() : remoteConfig;
    }

    /** The ad-source loader: one AdSourceBase per class the config names. */
    public void loadAdSources() {
        for (String className : config.sources) {
            try {
                // Each class needs a public no-argument constructor. A failure is logged and that
                // class is skipped, so sources can be shorter than the config list.
                Object source = Class.forName(className).newInstance();
                if (source instanceof AdSourceBase) {
                    sources.add((AdSourceBase) source);
                } else {
                    Logger.debug(TAG, "not an ad source: " + className);
                }
            } catch (Throwable e) {
                Logger.debugWithThrowable(TAG, "ad source not created: " + className, e);
            }
        }
    }

    /** Initialises the sources with the first activity and hands them the config. */
    public void startSources(Activity activity) {
        if (sourcesStarted) {
            return;
        }
        // Set before the loop, so a source that throws is not retried on a later activity.
        sourcesStarted = true;
        for (AdSourceBase source : sources) {
            try {
                source.init(activity);
                source.loadAdSource(config);
            } catch (Throwable e) {
                Logger.debugWithThrowable(TAG, "ad source init failed: " + source.getName(), e);
            }
        }
    }

    private static String readRaw(Context context, int resId) {
        try {
            InputStream in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public boolean onBackPressed() {
        // The first source that claims the back key ends the search, so the order in the config
        // decides precedence.
        for (AdSourceBase source : sources) {
            if (source.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    // ---- containers ----

    public void setAdContainer(String name, ViewGroup container) {
        containers.put(name, container);
    }

    /**
     * The container registered under the name; else a layer of that name over the current activity's content
     * (made on first use, so that clearing it clears only ads).
     */
    public ViewGroup getAdContainer(String name) {
        ViewGroup group = containers.get(name);
        Activity activity = getCurrentActivity();
        // A registered group is reused only if it belongs to the current activity or no activity
        // is known.
        if (group != null && (activity == null || group.getContext() == activity)) {
            return group;
        }
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        // Without an activity or its content view, the stale group, possibly null, is returned
        // unchanged.
        if (content == null) {
            return group;
        }
        // Example: the first call for "p1" on a new activity adds a full-size FrameLayout over the
        // content and stores it under "p1"; later calls return it until the activity changes.
        FrameLayout layer = new FrameLayout(activity);
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containers.put(name, layer);
        return layer;
    }

    public void addAdView(View view, String placementId) {
        ViewGroup group = getAdContainer(placementId);
        if (group != null) {
            group.addView(view);
        }
    }

    public AdContainer createAdCallback(final AdData adData) {
        // The activity is looked up on each call, so the container follows the current activity.
        return new AdContainer() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void addADView(View view, String placementId) {
                addAdView(view, placementId);
            }
        };
    }

    // ---- records ----

    public AdData getAdById(int id) {
        return ads.get(id);
    }

    public AdContent createAd(String eventId) {
        try {
            // eventId is the record id as decimal text; anything else gives null.
            AdData adData = getAdById(Integer.parseInt(eventId));
            return adData == null ? null : resolveAdProvider(adData);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The native view loaded for the ad. */
    public AdContent resolveAdProvider(AdData adData) {
        if (adData == null) {
            return null;
        }
        if (adData.getAdView() != null) {
            return adData.getAdView();
        }
        // Falls back to the record stored under the same id when this object has no view bound.
        AdData record = getAdById(adData.getId());
        return record == null ? null : record.getAdView();
    }

    /** The loaded native ads of a template. */
    public List<AdData> getAdList(String templateId) {
        List<AdData> list = new ArrayList<>();
        for (AdData adData : ads.values()) {
            if (adData.getAdView() != null && TextUtils.equals(adData.getTemplateId(), templateId)) {
                list.add(adData);
            }
        }
        return list;
    }

    public void removeAd(int id) {
        ads.remove(id);
        // Also forgets a pending open, so a later LOADED event for this id opens nothing.
        openWhenLoaded.remove(id);
    }

    public AdSourceBase getSource(AdData adData) {
        for (AdSourceBase source : sources) {
            // The record's platform value picks the source by name; with no match, the first
            // created source serves.
            if (TextUtils.equals(source.getName(), adData.getPlatform())) {
                return source;
            }
        }
        return sources.isEmpty() ? null : sources.get(0);
    }

    /** A new record for the configured ad of that name, or null when the config has no such ad. */
    public AdData createAdData(String name) {
        LinkedHashMap<String, String> values = config.getAd(name);
        if (values == null) {
            return null;
        }
        // Copied so that putParam on the record never changes the config's map.
        HashMap<String, Object> params = new HashMap<>(values);
        if (!params.containsKey(AdData.KEY_APP_ID)) {
            // A config-wide fallback fills appId when the ad's entry has none.
            params.put(AdData.KEY_APP_ID, config.getFallbackValue());
        }
        AdData adData = new AdData(params);
        adData.id = nextId++;
        ads.put(adData.id, adData);
        return adData;
    }

    private AdData findAd(String name, int status) {
        for (AdData adData : ads.values()) {
            // The status must match exactly, so shown, closed and failed records are skipped.
            if (TextUtils.equals(adData.getAdName(), name) && adData.status == status) {
                return adData;
            }
        }
        return null;
    }

    // ---- what the game asks ----

    public boolean isAdTypeExist(String type) {
        return config.hasType(type);
    }

    public boolean isAdReady(String name) {
        // Ready means a record of that name is LOADED; one still LOADING does not count.
        return findAd(name, AdData.STATUS_LOADED) != null;
    }

    /** Loads an ad of that name unless one is loaded or loading; false for an unknown name. */
    public boolean loadAd(String name) {
        if (config.getAd(name) == null) {
            return false;
        }
        // A loaded or in-flight ad of that name makes this return true without a new request, so
        // repeated calls do not stack loads.
        if (findAd(name, AdData.STATUS_LOADED) != null || findAd(name, AdData.STATUS_LOADING) != null) {
            return true;
        }
        AdData adData = createAdData(name);
        return load(adData);
    }

    private boolean load(AdData adData) {
        AdSourceBase source = getSource(adData);
        if (source == null) {
            // With no sources the record fails at once and, being tracked, is then dropped by
            // onAdEvent.
            adData.reportLoadError("", "no ad source");
            return false;
        }
        // Set before loadAD, so a ready callback delivered inside loadAD moves the record to
        // LOADED and the timeout later leaves it alone.
        adData.status = AdData.STATUS_LOADING;
        source.loadAD(adData);
        final AdSourceBase loadingSource = source;
        final AdData loading = adData;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a load started at 0 s and still LOADING at 30 s is cleared at the
                // source and reported failed; one that became LOADED, SHOWN or FAILED before then
                // is left alone.
                if (loading.status == AdData.STATUS_LOADING) {
                    try {
                        loadingSource.clearTimeOutAd(loading);
                    } catch (Throwable e) {
                        Logger.debugWithThrowable(TAG, "clearTimeOutAd failed: " + loading.getSummary(), e);
                    }
                    loading.reportLoadError("", "load timed out");
                }
            }
        }, LOAD_TIMEOUT_MS);
        return true;
    }

    /**
     * Opens the ad of that name: a loaded one at once, else after it loads. An unknown name is refused:
     * the game gets a failed result at once.
     */
    public boolean openAd(String name, AdContainer container) {
        if (config.getAd(name) == null) {
            Logger.debug(TAG, "unknown ad: " + name);
            HashMap<String, Object> params = new HashMap<>();
            params.put(AdData.KEY_NAME, name);
            // The throwaway record has id -1 and is never stored; the game still gets a failed
            // result carrying the name.
            sendResult(new AdData(params), false, "unknown ad");
            return false;
        }
        AdData adData = findAd(name, AdData.STATUS_LOADED);
        if (adData != null) {
            open(adData, container);
            return true;
        }
        adData = findAd(name, AdData.STATUS_LOADING);
        if (adData == null) {
            adData = createAdData(name);
            // Queued before load, so a ready event delivered inside load already finds the
            // container.
            openWhenLoaded.put(adData.id, container);
            return load(adData);
        }
        // An in-flight load is reused, and a later container replaces an earlier one for that
        // record.
        openWhenLoaded.put(adData.id, container);
        return true;
    }

    /** Opens the ad of that name with the values the game hands along put on its record. */
    public boolean openAd(String name, Map<String, String> values, AdContainer container) {
        // Values go onto an existing record, which the call at the end then finds again by name
        // and opens or queues. A new record is queued and loaded here and returns without reaching
        // that call.
        if (values != null && config.getAd(name) != null) {
            AdData adData = findAd(name, AdData.STATUS_LOADED);
            if (adData == null) {
                adData = findAd(name, AdData.STATUS_LOADING);
            }
            if (adData == null) {
                adData = createAdData(name);
                openWhenLoaded.put(adData.id, container);
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    adData.putParam(entry.getKey(), entry.getValue());
                }
                return load(adData);
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                adData.putParam(entry.getKey(), entry.getValue());
            }
        }
        return openAd(name, container);
    }

    /** A value of the configured ad, or "" when there is none. */
    public String getAdParam(String name, String key) {
        LinkedHashMap<String, String> values = config.getAd(name);
        String value = values == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    /**
     * Height in pixels of a banner across the screen's width, for a width:height ratio given as "w:h" or
     * as one number; 0 when the ratio cannot be read.
     */
    public int getBannerHeight(String ratio) {
        if (application == null || TextUtils.isEmpty(ratio)) {
            return 0;
        }
        float value;
        try {
            int colon = ratio.indexOf(':');
            // Examples: "2:1" gives 2, so a 1080 px wide screen gives 540; "6.4" gives round(1080
            // / 6.4) = 169.
            value = colon < 0 ? Float.parseFloat(ratio.trim())
                    : Float.parseFloat(ratio.substring(0, colon).trim()) / Float.parseFloat(ratio.substring(colon + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        // "1:0" gives infinity, "0:0" gives NaN and "0:1" gives zero; all of these, and negative
        // ratios, return 0.
        if (value <= 0 || Float.isInfinite(value) || Float.isNaN(value)) {
            return 0;
        }
        return Math.round(application.getResources().getDisplayMetrics().widthPixels / value);
    }

    public void open(AdData adData, AdContainer container) {
        // A null container is replaced by one that adds views to the named container of the
        // current activity.
        AdContainer target = container != null ? container : createAdCallback(adData);
        adData.container = target;
        if (adData.getAdView() != null) {
            NativeAdDispatcher.getInstance().dispatchNativeAd(adData, target);
            return;
        }
        AdSourceBase source = getSource(adData);
        if (source != null) {
            source.openAD(adData, target);
        }
    }

    /** Closes the shown ads of that name. */
    public void closeAd(String name) {
        // A copy is walked so that changes to ads during the close calls cannot break the
        // iteration.
        for (AdData adData : new ArrayList<>(ads.values())) {
            // Only SHOWN records are closed; a loaded or loading record of that name is kept for
            // later.
            if (!TextUtils.equals(adData.getAdName(), name) || adData.status != AdData.STATUS_SHOWN) {
                continue;
            }
            if (adData.getAdView() != null) {
                NativeAdDispatcher.getInstance().closeNativeAdById(adData.getId());
            } else {
                AdSourceBase source = getSource(adData);
                if (source != null) {
                    source.closeAD(adData);
                }
            }
        }
    }

    // ---- events of the records ----

    public void onAdEvent(AdData adData, int status, AdActionType action, String code, String msg) {
        app.ads.core.manager.AdManager listeners = app.ads.core.manager.AdManager.getInstance();
        // Status -1 with no action is a click, which brings no status change and no open result.
        if (status < 0 && action == null) {
            listeners.notifyClicked(adData);
            sendClick(adData);
            return;
        }
        if (status >= 0) {
            listeners.notifyStatusChanged(adData, status);
        }
        if (status == AdData.STATUS_LOADED) {
            if (adData.getAdView() != null) {
                listeners.notifyNativeLoaded(adData);
            }
            if (openWhenLoaded.containsKey(adData.getId())) {
                // A queued open is taken off the map and run with its container; a null container
                // gets the default one in open.
                open(adData, openWhenLoaded.remove(adData.getId()));
            }
            return;
        }
        if (action == null) {
            return;
        }
        listeners.notifyOpenResult(adData, action, new AdReportData(adData.getPositionId(), String.valueOf(adData.getId()), code, msg));
        if (action == AdActionType.SHOW) {
            // Tells the game that an ad started, through EVENT_AD_START with the ad name.
            EventBus.getDefault().post(new Command(EVENT_AD_START, true, adData.getAdName()));
        } else if (action == AdActionType.CLOSE) {
            // A close counts as success only when no error was reported on the record. A reward
            // video closed before its reward carries errorMsg, so the game gets a failed result
            // with that message.
            sendResult(adData, adData.errorMsg == null, adData.errorMsg == null ? "" : adData.errorMsg);
        } else {
            // On FAIL the game is told only if it was waiting to open this record; a failed load
            // that nobody asked to open reaches the listeners alone.
            boolean wasOpening = openWhenLoaded.containsKey(adData.getId());
            openWhenLoaded.remove(adData.getId());
            if (wasOpening) {
                sendResult(adData, false, msg);
            }
            // A record that failed before showing is dropped; one that fails after show keeps its
            // status and stays.
            if (status == AdData.STATUS_FAILED) {
                removeAd(adData.getId());
            }
        }
    }

    private RedeemItem item(AdData adData, int code, int amount, String remark) {
        // The platform slot always carries PRIMARY_PLATFORM, not the record's platform value.
        return new RedeemItem(adData.getAdName(), adData.getId(), adData.getAdType(), adData.getPositionId(), "",
                adData.getAdType(), code, amount, AdData.PRIMARY_PLATFORM, remark == null ? "" : remark, false);
    }

    public void sendResult(AdData adData, boolean success, String remark) {
        // Code 0 means success and 1 failure; the amount RESULT_DONE marks the item as an ad
        // result.
        EventBus.getDefault().post(item(adData, success ? 0 : 1, RESULT_DONE, remark));
    }

    public void sendClick(AdData adData) {
        // A click goes out as code 0 with amount RESULT_CLICK.
        EventBus.getDefault().post(item(adData, 0, RESULT_CLICK, ""));
    }
}
