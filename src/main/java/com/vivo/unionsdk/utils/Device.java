/*
 * Static helpers reading device facts, each giving an empty string instead of null when a value is
 * unavailable.
 */
package com.vivo.unionsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;

/** Device model and ids. */
public class Device {

    private Device() {
    }

    public static String getProductName() {
        // A null model is reported as an empty string.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** The IMEI where the app may read it (below Android 10, with the phone permission), else "". */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        // A failed permission check, a missing telephony service or any exception from the call
        // all give an empty string.
        try {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The advertising ids. No device-id provider is bundled with this app, so the ids are empty; the
     * Android id stands as the plain id.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        // Starts empty so a failed lookup still gives a non-null plain id; a null result is also
        // turned into an empty string.
        String androidId = "";
        try {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LOG.w("Device", "no android id", e);
        }
        return new DeviceIdInfo("", "", androidId == null ? "" : androidId);
    }
}
