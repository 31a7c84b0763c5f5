/*
 * Keeps two volatile values that are read across threads without locking. The foreground flag is
 * set only by setForeground(), and the other value is the wall-clock time of the last
 * onAppBackground().
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.LogUtil;

/** Foreground / background state of the host app as the activity tracker sees it. */
public class AppStateManager {
    private static final String TAG = "AppStateManager";
    private static final AppStateManager INSTANCE = new AppStateManager();
    private volatile boolean foreground;
    private volatile long backgroundTime;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onAppForeground() {
        // Only logs; the foreground flag is not changed here.
        LogUtil.d(TAG, "app foreground");
    }

    public void onAppBackground() {
        // Milliseconds since the epoch; getBackgroundTime() returns 0 until the first call.
        backgroundTime = System.currentTimeMillis();
        LogUtil.d(TAG, "app background");
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public long getBackgroundTime() {
        return backgroundTime;
    }
}
