/*
 * Lazy singleton over an application context that reads screen metrics, configuration, Build
 * fields, ActivityManager memory and StatFs storage on every call; only the context is kept. The
 * OAID comes from DeviceIdUtils, and the other identifiers are fixed values.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.vivo.mobilead.stats.DeviceIdUtils;

/**
 * Device facts sent with ad requests: screen, model, density, orientation, system version, memory and storage.
 * Identifiers that an app at target SDK 34 cannot read (IMEI, device id) are empty; the OAID is the one the SDK's stats hold.
 */
public class DeviceInfoHelper {
    private static volatile DeviceInfoHelper instance;
    private final Context context;

    private DeviceInfoHelper(Context context) {
        // Keeping the application context where there is one stops the singleton from holding an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context is used; later contexts are ignored, and a null one on the
     * first call throws in the constructor.
     */
    public static DeviceInfoHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoHelper.class) {
                if (instance == null) {
                    instance = new DeviceInfoHelper(context);
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        // Read fresh each time, so width and height follow rotation.
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }

    /** 1 portrait, 2 landscape */
    public int getOrientation() {
        // An undefined orientation counts as portrait (1).
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Total memory in bytes */
    public long getMemorySize() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service gives 0 instead of throwing.
        if (am == null) {
            return 0L;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Free bytes on the data partition */
    public long getAvailableStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Any exception while reading the data partition gives 0.
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getOid() {
        return DeviceIdUtils.getOaid(context);
    }

    public String getDeviceId() {
        return "";
    }

    public String getImeiMd5() {
        return "";
    }

    /** State of the device fingerprint (0: none) */
    public int getFpState() {
        return 0;
    }
}
