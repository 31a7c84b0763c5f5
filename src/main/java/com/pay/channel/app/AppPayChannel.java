/*
 * Base class for the application-level side of a pay channel: subclasses report a pay type, may
 * hook the Application lifecycle, and mark themselves initialised once.
 */
package com.pay.channel.app;

import android.app.Application;
import android.content.Context;

/**
 * Application-level part of a pay channel: created by class name from the pay configuration and driven
 * with the Application's attachBaseContext/onCreate before the channel itself is initialised.
 */
public abstract class AppPayChannel {
    /**
     * Starts false and only onInitFinish sets it; nothing here clears it again.
     */
    private boolean mIsInited = false;

    public abstract int getPayType();

    public void attachBaseContext(Application application, Context context) {
    }

    public void onCreate(Application application) {
    }

    public boolean isInited() {
        return mIsInited;
    }

    public void onInitFinish() {
        mIsInited = true;
    }
}
