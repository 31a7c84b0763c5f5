/*
 * Tracks the device's current connection class in a process-wide AtomicInteger and a text label in
 * an AtomicReference. Both are refreshed only when a caller passes a Context to updateNetworkType
 * or updateNetworkDescription. Each of those asks ConnectivityManager for the active NetworkInfo
 * through getActiveNetworkInfo. resolveNetworkType then maps that info to a TYPE_ constant or a
 * negative state, and buildNetworkDescription turns it into a label. The is- and get- queries only
 * read the stored values, so they report what the last update saw, which is TYPE_UNKNOWN before
 * any update. The phone type and operator name lookups use TelephonyManager directly and do not
 * touch this state.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public final class NetworkStateHelper {

    /**
     * TYPE_UNKNOWN means no active network was found. Every connected class is a positive number,
     * and isConnected relies on that ordering.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER = 5;
    public static final int TYPE_ETHERNET = 6;

    /**
     * Both states sit below TYPE_UNKNOWN, so isConnected and isNetworkAvailable also return false
     * when resolveNetworkType yields one of them.
     */
    private static final int STATE_DISCONNECTED = -4;
    private static final int STATE_UNAVAILABLE = -5;
    /**
     * These are raw mobile subtype numbers matched directly in resolveNetworkType: 16 counts as
     * 2G, 18 as 4G and 20 as TYPE_ETHERNET.
     */
    private static final int SUBTYPE_CODE_10 = 10;
    private static final int SUBTYPE_CODE_16 = 16;
    private static final int SUBTYPE_CODE_17 = 17;
    private static final int SUBTYPE_CODE_18 = 18;
    private static final int SUBTYPE_CODE_20 = 20;

    /**
     * Shared across threads through atomics. It is written by updateNetworkType and
     * markOtherNetwork and read by every query method.
     */
    private static AtomicInteger networkType = new AtomicInteger(TYPE_UNKNOWN);
    private static AtomicReference<String> ipAddress = new AtomicReference<>(null);
    /**
     * Stays null until the first updateNetworkDescription call, and becomes the empty string when
     * no active network is found.
     */
    private static AtomicReference<String> networkDescription = new AtomicReference<>(null);
    private static final String logTag = StringDecoder.decode(new byte[] { }, 82);

    public static int getNetworkType() {
        return networkType.get();
    }

    /**
     * isMobileWifi asks buildNetworkDescription for the detailed form: the SSID on wifi, or extra
     * info plus subtype name on mobile.
     */
    public static void updateNetworkDescription(final Context context, final boolean isMobileWifi) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            networkDescription.set("");
        } else {
            networkDescription.set(buildNetworkDescription(activeNetwork, context, isMobileWifi));
        }
    }

    /**
     * Returns -1 when the service lookup yields no TelephonyManager. Otherwise it returns the
     * manager's own phone type code.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager phoneManager =
                (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[] { }, 88));
        if (phoneManager != null) {
            return phoneManager.getPhoneType();
        }
        return -1;
    }

    /**
     * Set to TYPE_UNKNOWN when no NetworkInfo can be obtained. Otherwise the value comes from
     * resolveNetworkType and may be one of the negative states.
     */
    public static void updateNetworkType(final Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            networkType.set(TYPE_UNKNOWN);
        } else {
            int type = resolveNetworkType(activeNetwork);
            networkType.set(type);
        }
    }

    public static boolean is4G() {
        int now = networkType.get();
        boolean is4G = (now == TYPE_4G);
        return is4G;
    }

    public static boolean isEthernet() {
        int now = networkType.get();
        boolean isWifi = (now == TYPE_ETHERNET);
        return isWifi;
    }

    /**
     * True for any value from TYPE_WIFI (1) to TYPE_ETHERNET (6). For example, after
     * resolveNetworkType returns -4 for a disconnected network, this returns false.
     */
    public static boolean isConnected() {
        int now = networkType.get();
        return now > TYPE_UNKNOWN;
    }

    /**
     * Applies exactly the same test as isConnected.
     */
    public static boolean isNetworkAvailable() {
        int now = networkType.get();
        return now > TYPE_UNKNOWN;
    }

    private static boolean isWifiNow() {
        int now = networkType.get();
        boolean isWifi = (now == TYPE_WIFI);
        return isWifi;
    }

    public static boolean isWifi() {
        int now = networkType.get();
        boolean isWifi = (now == TYPE_WIFI);
        return isWifi;
    }

    /**
     * Forces TYPE_OTHER whatever the real network is. The value holds until the next
     * updateNetworkType overwrites it.
     */
    public static void markOtherNetwork() {
        networkType.set(TYPE_OTHER);
    }

    /**
     * Returns null when the service lookup throws, when it yields no manager, or when
     * getActiveNetworkInfo throws. Callers treat all three cases like having no network.
     */
    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        ConnectivityManager systemService = null;

        try {
            systemService = (ConnectivityManager) context
                            .getSystemService(StringDecoder.decode(new byte[] { }, 41));
        } catch (Throwable e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] { }, 110),
                        StringDecryptor.decryptString(new byte[] { }, 15), e);
            }
        }
        if (systemService == null) {
            return null;
        }

        NetworkInfo networkInfo = null;
        try {
            networkInfo = systemService.getActiveNetworkInfo();
        } catch (Exception e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.debug(StringDecoder.decode(new byte[] { }, 238),
                        StringDecoder.decode(new byte[] { }, 161), e);
            }
        }
        return networkInfo;
    }

    public static int getCurrentNetworkType() {
        return networkType.get();
    }

    /**
     * Returns null when no TelephonyManager is available. Otherwise it returns whatever name the
     * manager reports.
     */
    public static String getOperatorName(final Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(StringDecryptor.decryptString(new byte[] { }, 202));
        String operatorName = null;
        if (telephonyManager != null) {
            operatorName = telephonyManager.getNetworkOperatorName();
        }
        return operatorName;
    }

    public static String getNetworkDescription() {
        return networkDescription.get();
    }

    /**
     * The connected check runs before the available check, so a network that is neither gets -4,
     * not -5. Only a connected and available network reaches the type mapping.
     */
    public static int resolveNetworkType(final NetworkInfo activeNetwork) {
        final int type;

        if (!activeNetwork.isConnected()) {
            type = STATE_DISCONNECTED;
        } else if (!activeNetwork.isAvailable()) {
            type = STATE_UNAVAILABLE;
        } else {
            // A raw connectivity type equal to 6 (this class's TYPE_ETHERNET value) is also
            // reported as TYPE_WIFI. As a result, TYPE_ETHERNET is produced only through mobile
            // subtype 20 below.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                            || activeNetwork.getType() == NetworkStateHelper.TYPE_ETHERNET) {
                type = TYPE_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = activeNetwork.getSubtype();
                // Maps the mobile subtype to a generation. For example, NETWORK_TYPE_LTE gives
                // TYPE_4G (4) and NETWORK_TYPE_EDGE gives TYPE_2G (2).
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case SUBTYPE_CODE_16:
                        type = TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        type = TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case SUBTYPE_CODE_18:
                        type = TYPE_4G;
                        break;
                    case SUBTYPE_CODE_20:
                        type = TYPE_ETHERNET;
                        break;
                    default:
                        // Unlisted subtypes fall back to a case-insensitive match of the subtype
                        // name against three fixed names: a match gives TYPE_3G, anything else
                        // TYPE_OTHER. getSubtypeName must be non-null here, because
                        // equalsIgnoreCase is called on it.
                        String subtypeName = activeNetwork.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase(StringDecryptor.decryptString(new byte[] { }, 35))
                                        || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[] { }, 154))
                                        || subtypeName.equalsIgnoreCase(
                                                        StringDecryptor.decryptString(new byte[] { }, 218))) {
                            type = TYPE_3G;
                        } else {
                            type = TYPE_OTHER;
                        }
                }
            } else {
                // Connectivity types that are neither wifi, raw type 6 nor mobile are all classed
                // as TYPE_OTHER.
                type = TYPE_OTHER;
            }
        }
        return type;
    }

    /**
     * Returns the value held in ipAddress, which starts as null.
     */
    public static String getIpAddress() {
        return ipAddress.get();
    }

    /**
     * Reads the low byte as the first octet. For example, 0x0100A8C0 gives 192, 168, 0 and 1, in
     * that order, joined by three decoded separators. Masking with 0xFF keeps each part between 0
     * and 255 even for negative input, because >> binds tighter than & and the sign-extended bits
     * are cleared.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + StringDecoder.decode(new byte[] { }, 136) + ((i >> 8) & 0xFF)
                        + StringDecoder.decode(new byte[] { }, 81) + ((i >> 16) & 0xFF)
                        + StringDecoder.decode(new byte[] { }, 128) + (i >> 24 & 0xFF);
    }

    /**
     * Any state other than CONNECTED yields the empty string before the type is even read.
     */
    private static String buildNetworkDescription(final NetworkInfo networkInfo, final Context context,
                    final boolean isMobileWifi) {
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }
        int type = networkInfo.getType();
        String result;
        if (type == ConnectivityManager.TYPE_WIFI) {
            result = StringDecryptor.decryptString(new byte[] { }, 148);
            // The fixed wifi label stays as the result whenever the WifiManager or WifiInfo is
            // null or the lookup throws. The SSID replaces it only when both are present.
            if (isMobileWifi) {
                try {
                    final WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                                    .getSystemService(StringDecoder.decode(new byte[] { }, 51));
                    if (wifiManager == null) {
                        return result;
                    }

                    final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo == null) {
                        return result;
                    }

                    result = connectionInfo.getSSID();
                } catch (Exception e) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] { }, 74),
                                StringDecoder.decode(new byte[] { }, 98) + e);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            result = StringDecoder.decode(new byte[] { }, 6);
            // A null extra info value still concatenates, as the text "null", in front of the
            // separator and the subtype name.
            if (isMobileWifi) {
                result = networkInfo.getExtraInfo() + StringDecoder.decode(new byte[] { }, 113)
                        + networkInfo.getSubtypeName();
            }
        } else {
            // Every connectivity type other than wifi and mobile gets one fixed label.
            result = StringDecryptor.decryptString(new byte[] { }, 63);
        }
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[] { }, 54),
                    StringDecoder.decode(new byte[] { }, 13) + result);
        }
        return result;
    }

    public static void onNetworkEvent(final Context context, final boolean updateType) {
    }

    /**
     * The negative states -4 and -5 reach the default branch, so they share TYPE_OTHER's label.
     */
    public static String typeToString(final int type) {
        switch (type) {
            case TYPE_UNKNOWN:
                return StringDecryptor.decryptString(new byte[] { }, 42);
            case TYPE_WIFI:
                return StringDecoder.decode(new byte[] { }, 68);
            case TYPE_2G:
                return StringDecoder.decode(new byte[] { }, 73);
            case TYPE_3G:
                return StringDecryptor.decryptString(new byte[] { }, 66);
            case TYPE_4G:
                return StringDecryptor.decryptString(new byte[] { }, 249);
            case TYPE_ETHERNET:
                return StringDecoder.decode(new byte[] { }, 30);
            case TYPE_OTHER:
            default:
                return StringDecryptor.decryptString(new byte[] { }, 39);

        }
    }
}
