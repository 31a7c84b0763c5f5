package com.umeng.commonsdk.statistics.common;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK's device helper (an outside analytics service): it knows no device ids.
 */
public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }
}
