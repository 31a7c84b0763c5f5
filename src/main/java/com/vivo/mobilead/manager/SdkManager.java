package com.vivo.mobilead.manager;

import android.content.Context;

/** Owner of the ad SDK's init and of the app context the SDK runs with. */
public class SdkManager {
    private static volatile SdkManager instance;
    private volatile Context context;
    private volatile String appId;
    private volatile String extraInfo;
    private volatile boolean initialized;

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

    /** Starts the SDK with the app's context and the media (app) id. */
    public synchronized void init(Context ctx, String mediaId) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = mediaId;
        initialized = true;
    }
}
