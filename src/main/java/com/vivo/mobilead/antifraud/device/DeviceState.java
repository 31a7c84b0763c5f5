/*
 * Reports whether the app's background work should be cut short. A background-restricted app or a
 * low-RAM device counts as restricted, and anything that cannot be checked counts as unrestricted.
 */
package com.vivo.mobilead.antifraud.device;

import android.app.ActivityManager;
import android.content.Context;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

/** Whether the device restricts background work now (then polling stops early). */
public class DeviceState {
    public static boolean isRestricted() {
        Context context = AppContextHolder.context;
        // Without a context nothing can be checked, so the answer is not restricted.
        if (context == null) {
            return false;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return am != null && (am.isBackgroundRestricted() || am.isLowRamDevice());
        } catch (Throwable t) {
            return false;
        }
    }
}
