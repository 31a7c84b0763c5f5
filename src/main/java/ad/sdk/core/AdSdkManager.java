/*
 * Holds process-wide SDK state in one static instance. init registers activity lifecycle callbacks
 * that keep a stack of weak activity references plus the current one. loadConfig reads the main
 * and secondary configuration and sends LOADED, then READY, to the state listeners. start uploads
 * any extra parameters collected earlier. Weak references keep this object from holding destroyed
 * activities in memory. The listener lists are copy-on-write, so a listener can register another
 * during a notification without a ConcurrentModificationException. Several reporting methods
 * forward to EventReporter, and a few only log.
 */
package ad.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bravizo.crwrye;

import app.ads.task.util.Logger;
import app.permission.PermissionHelper;
import app.settings.remote.ConfigLoader;
import app.settings.remote.XmlStringMap;

/**
 * The SDK's shared state: the application, the activity on top, the loaded configuration and the
 * listeners told when it changes. Set up once by {@link SdkBootstrap}.
 */
public class AdSdkManager {

    private static final String TAG = "AdSdkManager";
    /** Asset holding the secondary (switch) settings as XML; absent means no secondary settings. */
    public static final String SECONDARY_CONFIG_ASSET = "sdk_secondary_config.xml";

    private static final AdSdkManager sharedInstance = new AdSdkManager();

    private Application application;
    /**
     * Starts as an empty reference, so getActivity returns null rather than throwing before any
     * activity is created.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Ordered oldest to newest by creation. Entries are pruned on destroy, including any whose
     * activity was already collected.
     */
    private final ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();
    private ConfigLoader configData;
    private XmlStringMap secondaryConfig;
    private boolean initialized;
    private boolean ready;
    private boolean started;
    private boolean loggingEnabled;
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final HashMap<String, String> extraParams = new HashMap<>();
    private final ArrayList<String> messages = new ArrayList<>();
    private String userId = "";
    private String userKey = "";

    private AdSdkManager() {
    }

    public static AdSdkManager getSharedInstance() {
        return sharedInstance;
    }

    /** Keeps the application and follows its activities; done once at the process start. */
    public synchronized void init(Application app) {
        // A repeat call with the same application does nothing. A different application is stored
        // and gets its own callback registration.
        if (initialized && app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation both pushes the activity and makes it current, so getActivity sees it
                // before it resumes.
                activityStack.add(new WeakReference<>(activity));
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Walks backwards so that removing an entry does not shift the indexes still to be
                // visited.
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    Activity held = activityStack.get(i).get();
                    if (held == null || held == activity) {
                        activityStack.remove(i);
                    }
                }
                if (activityRef.get() == activity) {
                    // If the destroyed activity was current, the newest live, non-finishing
                    // activity on the stack becomes current.
                    activityRef = new WeakReference<>(getTopActivity());
                }
            }
        });
        initialized = true;
    }

    /** Loads the main configuration and the secondary settings, then tells the state listeners. */
    public void loadConfig(Context context) {
        configData = ConfigLoader.loadConfig(context);
        secondaryConfig = readSecondaryConfig(context);
        Logger.debug(TAG, "config loaded: " + (configData != null) + ", secondary: " + secondaryConfig);
        // Listeners told LOADED still see isReady false. ready is set between the two
        // notifications, so READY listeners see true.
        notifyState(ConfigScope.MAIN, ConfigKind.LOADED);
        ready = true;
        notifyState(ConfigScope.MAIN, ConfigKind.READY);
    }

    private static XmlStringMap readSecondaryConfig(Context context) {
        try (InputStream in = context.getAssets().open(SECONDARY_CONFIG_ASSET)) {
            // Reads in one call into a buffer sized by available(). read returns -1 for an empty
            // asset, which Math.max turns into an empty string.
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            return XmlStringMap.fromXml(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public void notifyState(ConfigScope scope, ConfigKind kind) {
        // Runs on the caller's thread over a snapshot of the listeners. An exception from one
        // listener stops the ones after it.
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(scope, kind);
        }
    }

    /** The live activity, for the dialogs built on it; the application when none is up. */
    public Context getContext() {
        // Gives the same result as getCurrentContext.
        return getCurrentContext();
    }

    public Application getApplication() {
        return application;
    }

    /** The activity most recently created or resumed that is still alive. */
    public Activity getActivity() {
        return activityRef.get();
    }

    /** The newest activity still alive. */
    public Activity getTopActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i).get();
            // Finishing activities are skipped. If none qualifies, the current activity is
            // returned even if it is finishing.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return activityRef.get();
    }

    /** The activity on top, or the application when none is up. */
    public Context getCurrentContext() {
        Activity activity = getActivity();
        // Returns null only while init has not run and no activity is held.
        return activity != null ? activity : application;
    }

    public ConfigLoader getConfigData() {
        return configData;
    }

    public XmlStringMap getSecondaryConfig() {
        return secondaryConfig;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return ready;
    }

    /** Whether the user agreed to the privacy terms (the consent screen stores it). */
    public boolean isConsentGiven() {
        // False before init, since there is no application to check.
        return application != null && PermissionHelper.getInstance(application).isGranted();
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    /** Keeps the user id and key handed over (attribution, device registration) and tells the result listeners. */
    public void handleUserInfo(String id, String key, int code) {
        // The values are stored before notifying, and the code is passed unchanged to every result
        // listener.
        userId = id;
        userKey = key;
        Logger.debug(TAG, "user info " + id + " / " + key + " (" + code + ")");
        for (ResultListener listener : resultListeners) {
            listener.onResult(code);
        }
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void setExtraParams(HashMap<String, String> params) {
        if (params != null) {
            // Merges into the kept map: matching keys are overwritten, other keys stay, and null
            // is ignored.
            extraParams.putAll(params);
        }
    }

    /** Starts the SDK's server part: the parameters kept while the game's main screen was not up are uploaded now. */
    public void start() {
        started = true;
        Logger.debug(TAG, "start, extra params " + extraParams);
        if (!extraParams.isEmpty()) {
            // A copy is passed, so later changes to extraParams do not touch the map handed over.
            // With no parameters, nothing is uploaded.
            crwrye.uploadParams(new HashMap<>(extraParams));
        }
    }

    public void showBanner() {
        Logger.debug(TAG, "showBanner");
    }

    public void reportLabel(String value) {
        EventReporter.reportEvent(value);
    }

    public void recordKeyValue(String key, String value) {
        EventReporter.reportKeyValue(key, value);
    }

    public void reportStringPair(String key, String value) {
        // Same behaviour as recordKeyValue.
        EventReporter.reportKeyValue(key, value);
    }

    public void reportIntPair(int key, int value) {
        // Both ints are sent as decimal text, so 7 and 42 become "7" and "42".
        EventReporter.reportKeyValue(String.valueOf(key), String.valueOf(value));
    }

    public void reportEvent(String message) {
        EventReporter.reportEvent(message);
    }

    public void sendMessage(String message) {
        // Messages only accumulate here until reset clears them.
        messages.add(message);
        Logger.debug(TAG, "sendMessage " + message);
    }

    public void refresh() {
        Context context = getContext();
        // getContext falls back to the application, so this is skipped only before init.
        if (context != null) {
            loadConfig(context);
        }
    }

    public void openAdPage() {
        Logger.debug(TAG, "openAdPage");
    }

    public void reset() {
        // Clears the collected parameters, the messages and the started flag. Configuration,
        // listeners and user info are kept.
        extraParams.clear();
        messages.clear();
        started = false;
    }

    public void flushReports() {
        Logger.debug(TAG, "flushReports");
    }

    public interface ResultListener {
        void onResult(int resultCode);
    }

    public interface StateListener {
        void onStateChanged(ConfigScope scope, ConfigKind kind);
    }
}
