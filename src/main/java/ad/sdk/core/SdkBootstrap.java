/*
 * Drives app start-up in two phases that follow the Application lifecycle. onAttachBaseContext
 * initialises storage and attaches the services. onApplicationCreate then sets up AdSdkManager,
 * loads configuration, starts every service, the analytics hub and the ad manager, and finally
 * registers ServiceCallbacks. The service list is built once from ServiceRegistry and shared by
 * both phases and the activity callbacks. Each service is tested against every callback interface
 * separately, so an object implementing several gets all the matching calls, in list order.
 */
package ad.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.jalvolix.ServiceRegistry;
import com.talmetec.dispatch.AnalyticsHub;
import com.torletor.agent.SocialManager;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdManager2;
import analytics.stat.AnalyticsManager;
import app.ads.callback.AppServiceApi;
import app.ads.callback.EventTracker;
import app.ads.callback.LifecycleCallback;
import app.ads.callback.Plugin;
import app.ads.callback.UsageTracker;
import app.ads.sdk.task.config.AdConfigHolder;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.ads.task.util.Prefs;
import app.ads.task.util.SessionTimer;
import app.cdkey.redeem.ActivityLifecycleHandler;
import app.sdk.base.common.service.RegistryHolder;
import app.sdk.base.common.service.lifecycle.ModuleLifecycle;
import app.settings.remote.NoticeConfig;

/**
 * What the Application does at the process start: the storage, the SDK state ({@link AdSdkManager}),
 * the configuration, the app's services (from {@link ServiceRegistry}), the analytics hub and the ad module;
 * then hands the game activity's callbacks to the services.
 */
public final class SdkBootstrap {

    private static final String TAG = "SdkBootstrap";

    /** True once {@link #onApplicationCreate} has run. */
    public static boolean started;

    private static final List<Object> services = new ArrayList<>();

    private SdkBootstrap() {
    }

    /** The services started, in registry order. */
    public static List<Object> getServices() {
        // Returns the live list, not a copy, so callers see, and can change, the shared state.
        return services;
    }

    private static void loadServices() {
        // Builds the list once, and whichever phase runs first fills it. An empty registry leaves
        // the list empty, so it is rebuilt on the next call.
        if (!services.isEmpty()) {
            return;
        }
        RegistryHolder registry = new ServiceRegistry();
        // Flattens every variant of every service into one list. Within each SparseArray, valueAt
        // follows ascending keys.
        for (SparseArray<Object> variants : registry.getServiceMap().values()) {
            for (int i = 0; i < variants.size(); i++) {
                services.add(variants.valueAt(i));
            }
        }
    }

    public static void onAttachBaseContext(Application app, Context base) {
        // Storage is initialised before any service is attached.
        Prefs.init(base);
        PreferenceStore.init(base);
        loadServices();
        for (Object service : services) {
            if (service instanceof ModuleLifecycle) {
                ((ModuleLifecycle) service).applicationAttachBaseContext2(app, base);
            }
            if (service instanceof Plugin) {
                ((Plugin) service).attach(app, base);
            }
        }
        // The analytics hub is attached after all the services.
        AnalyticsHub.getInstance().applicationAttachBaseContext(app, base);
    }

    public static void onApplicationCreate(Application app) {
        AdSdkManager manager = AdSdkManager.getSharedInstance();
        // init runs before loadConfig, so the manager already holds the application and tracks
        // activities when the configuration loads.
        manager.init(app);
        SessionTimer.shared().init();
        // State listeners must be added before this call to receive LOADED and READY for the first
        // load.
        manager.loadConfig(app);
        NoticeConfig.getInstance().loadConfig(app);
        loadServices();
        for (Object service : services) {
            if (service instanceof AppServiceApi) {
                // If several services implement the same interface, the last one in list order is
                // the one kept in AdConfigHolder.
                AdConfigHolder.appServiceApi = (AppServiceApi) service;
            }
            if (service instanceof UsageTracker) {
                AdConfigHolder.usageTracker = (UsageTracker) service;
            }
            // For each interface, the create-style call comes before init: ModuleLifecycle gets
            // onApplicationCreate, then init.
            if (service instanceof ModuleLifecycle) {
                ((ModuleLifecycle) service).onApplicationCreate(app);
                ((ModuleLifecycle) service).init(app);
            }
            if (service instanceof LifecycleCallback) {
                ((LifecycleCallback) service).init(app);
                ((LifecycleCallback) service).onAppStart();
            }
            if (service instanceof Plugin) {
                ((Plugin) service).onCreate(app);
                ((Plugin) service).init(app);
            }
            // Flushing happens after this service's other start-up calls in the same pass.
            if (service instanceof EventTracker) {
                ((EventTracker) service).flush();
            }
        }
        AnalyticsHub.getInstance().applicationOnCreate(app);
        AnalyticsHub.getInstance().init(app);
        // The ad manager starts after every service and the analytics hub.
        AdManager2.getManager().init(app);
        // Registered only after everything above has started, so forwarded activity events reach
        // services that are already initialised.
        ActivityLifecycleHandler.addCallbacks(new ServiceCallbacks());
        started = true;
        Logger.debug(TAG, "application started, services " + services.size());
    }

    /** Hands the game activity's callbacks to the services, the analytics hub, the stats and the social agents. */
    static final class ServiceCallbacks implements ActivityLifecycleHandler.ActivityCallbacks {
        @Override
        public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
            // ModuleLifecycle and LifecycleCallback each receive their own create call, but Plugin
            // gets no create event here.
            for (Object service : services) {
                if (service instanceof ModuleLifecycle) {
                    ((ModuleLifecycle) service).onActivityCreate(activity);
                }
                if (service instanceof LifecycleCallback) {
                    ((LifecycleCallback) service).onActivityCreated(activity);
                }
            }
            AnalyticsHub.getInstance().activityOnCreate(activity);
            AnalyticsManager.getInstance().onCreate(activity);
        }

        @Override
        public void onStart(Activity activity) {
            // Start and stop go only to plugins and the social agent.
            for (Object service : services) {
                if (service instanceof Plugin) {
                    ((Plugin) service).onStart(activity);
                }
            }
            SocialManager.getInstance().activityonStart(activity);
        }

        @Override
        public void onStop(Activity activity) {
            for (Object service : services) {
                if (service instanceof Plugin) {
                    ((Plugin) service).onStop(activity);
                }
            }
            SocialManager.getInstance().activityOnStop(activity);
        }

        @Override
        public void onResume(Activity activity) {
            // Resume and pause go to all three service interfaces, then to the analytics hub and
            // the stats manager.
            for (Object service : services) {
                if (service instanceof ModuleLifecycle) {
                    ((ModuleLifecycle) service).onActivityResume(activity);
                }
                if (service instanceof LifecycleCallback) {
                    ((LifecycleCallback) service).onActivityResumed(activity);
                }
                if (service instanceof Plugin) {
                    ((Plugin) service).onResume(activity);
                }
            }
            AnalyticsHub.getInstance().activityOnResume(activity);
            AnalyticsManager.getInstance().onResume(activity);
        }

        @Override
        public void onPause(Activity activity) {
            for (Object service : services) {
                if (service instanceof ModuleLifecycle) {
                    ((ModuleLifecycle) service).onActivityPause(activity);
                }
                if (service instanceof LifecycleCallback) {
                    ((LifecycleCallback) service).onActivityPaused(activity);
                }
                if (service instanceof Plugin) {
                    ((Plugin) service).onPause(activity);
                }
            }
            AnalyticsHub.getInstance().activityOnPause(activity);
            AnalyticsManager.getInstance().onPause(activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            // Destroy skips the services and goes only to the analytics hub, the stats manager and
            // the social agent.
            AnalyticsHub.getInstance().activityOnDestroy(activity);
            AnalyticsManager.getInstance().onDestroy(activity);
            SocialManager.getInstance().activityOnDestroy(activity);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            for (Object service : services) {
                // ModuleLifecycle receives only the intent, not the activity.
                if (service instanceof ModuleLifecycle) {
                    ((ModuleLifecycle) service).onActivityNewIntent(intent);
                }
            }
            SocialManager.getInstance().activityOnNewIntent(activity, intent);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Activity results go to ModuleLifecycle services, then to the analytics hub, the
            // stats manager and the social agent.
            for (Object service : services) {
                if (service instanceof ModuleLifecycle) {
                    ((ModuleLifecycle) service).onActivityResult(activity, requestCode, resultCode, data);
                }
            }
            AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
            AnalyticsManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        }

        @Override
        public void onBackPressed(Activity activity) {
            // Back presses go only to the ad manager.
            AdManager2.getManager().onBackPressed();
        }
    }
}
