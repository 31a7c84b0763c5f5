/*
 * Maps the active network from ConnectivityManager to the SDK's codes: no connection or any
 * exception is NONE, Wi-Fi is WIFI, and a mobile network is graded by its subtype. The
 * availability checks only compare the code against NONE.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network type of the device: 0 none, 1 wifi, 2/3/4/5 mobile generations, 100 unknown mobile. */
public class NetworkUtil {
    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE_UNKNOWN = 100;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not connected, such as one still connecting, counts as
            // none.
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }
            // Other transports such as Ethernet or Bluetooth also get MOBILE_UNKNOWN, so 100 does
            // not prove a cellular link.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return MOBILE_UNKNOWN;
            }
            // Only the listed subtypes are graded; HSDPA or EVDO_A, for example, return 100 rather
            // than 3.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                default:
                    return MOBILE_UNKNOWN;
            }
        } catch (Exception e) {
            // Without the network-state permission the lookup throws a SecurityException, which
            // ends here as NONE.
            return NONE;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NONE;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }
}
