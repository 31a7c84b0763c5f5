package ad.sdk.core;

import android.app.Application;
import android.content.Context;

import ad.core.AdManager2;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.ads.task.util.Prefs;
import app.ads.task.util.SessionTimer;

/**
 * What the Application does at the process start: the storage, the SDK state ({@link AdSdkManager}),
 * the configuration, the app's services and the ad module.
 */
public final class SdkBootstrap {

    private static final String TAG = "SdkBootstrap";

    /** True once {@link #onApplicationCreate} has run. */
    public static boolean started;

    private SdkBootstrap() {
    }

    public static void onAttachBaseContext(Application app, Context base) {
        Prefs.init(base);
        PreferenceStore.init(base);
    }

    public static void onApplicationCreate(Application app) {
        AdSdkManager manager = AdSdkManager.getSharedInstance();
        manager.init(app);
        SessionTimer.shared().init();
        manager.loadConfig(app);
        AdManager2.getManager().init(app);
        started = true;
        Logger.debug(TAG, "application started");
    }
}
