/*
 * Runs the SDK start sequence under a lock and keeps the application context and media id that
 * other SDK classes read through getContext() and getAppId(). Both are stored before any step, so
 * steps that call getContext() already see the new context. initialized is set only after every
 * step, so isInitialized() stays false if a step throws. Later calls with the same application
 * context return at once, while a call with a different context repeats every step.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.config.version.SdkVersion;
import com.vivo.mobilead.database.RecordDatabase;
import com.vivo.mobilead.identifier.DeviceIdentifier;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.LogUtil;

/**
 * Owner of the ad SDK's init and of the app context the SDK runs with. init() runs the SDK's start
 * steps once: config and server setting, HTTP DNS and the download manager, disk caches, the record database, activity tracking, the
 * local device-id store, the OAID reader and the network-back receiver.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    private static volatile SdkManager instance;
    /**
     * Volatile because classes such as DownloadStatusManager and NotifyManager read it without
     * holding the lock that init() takes.
     */
    private volatile Context context;
    private volatile String appId;
    private volatile String extraInfo;
    private volatile boolean initialized;
    private NetworkChangeReceiver networkReceiver;

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Starts the SDK with the app's context and the media (app) id; later calls with the same app do nothing. */
    public synchronized void init(Context ctx, String mediaId) {
        if (ctx == null) {
            return;
        }
        // The application context is kept so that an Activity passed in is not retained; when it
        // is null, the given context is used instead.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (initialized && app == context) {
            return;
        }
        context = app;
        appId = mediaId;
        ConfigManager.getInstance().init(app);
        UrlConfig.refresh();
        HttpDnsSDKService.init(app, new ConfigOptions.Builder().build());
        DownloadManager.getInstance().init(app);
        DiskCache.getInstance().initialize(app);
        RecordDatabase.getInstance().init(app);
        // Activity tracking needs an Application, so it is skipped for any other kind of context.
        if (app instanceof Application) {
            ActivityTracker.getInstance().registerLifecycle((Application) app);
        }
        VivoAntiFraud.init(app, new VivoAntiFraud.VivoOption(mediaId, app.getPackageName(),
                SdkVersion.VERSION_NAME, false, UrlConfig.hasServer(), null));
        DeviceIdentifier.getInstance().setContext(app);
        // A new receiver is created on every full run. A failed registration is only logged, and
        // init still completes.
        networkReceiver = new NetworkChangeReceiver();
        try {
            app.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            LogUtil.e(TAG, "network receiver: " + e.getMessage());
        }
        initialized = true;
    }
}
