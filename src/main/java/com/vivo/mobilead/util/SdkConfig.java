/*
 * Lazy singleton that gathers request values from SdkManager's context, Build, SystemClock,
 * TimeZone and ConfigManager. Only the user agent is cached; every other value is read again on
 * each call, and most methods return an empty string when there is no context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebSettings;

import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.SdkManager;

import java.util.TimeZone;

/** Device and app facts the ad requests carry (user agent, app info, boot facts, fingerprints). */
public class SdkConfig {
    private static volatile SdkConfig instance;
    /**
     * Filled on the first getUserAgent call and kept for the process; only accessed under that
     * method's lock.
     */
    private String userAgent;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return SdkManager.getInstance().getContext();
    }

    public synchronized String getUserAgent() {
        if (userAgent == null) {
            String ua = null;
            try {
                Context c = context();
                if (c != null) {
                    // Throwable is caught so that any error from WebView, not only an exception,
                    // falls back to the http.agent property.
                    ua = WebSettings.getDefaultUserAgent(c);
                }
            } catch (Throwable ignored) {
            }
            if (ua == null) {
                // The "" default keeps userAgent non-null, so the lookup runs only once even when
                // both sources fail.
                ua = System.getProperty("http.agent", "");
            }
            userAgent = ua;
        }
        return userAgent;
    }

    /** Whether the config allows reading the MAC address. */
    public boolean canReadMac() {
        // Only a config value of 1 allows it; a missing key reads as 0.
        return ConfigManager.getInstance().getInt("readMac", 0) == 1;
    }

    /** packageName,versionName,versionCode of the host app. */
    public String getAppInfo() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // Gives text such as "com.example.app,1.2.0,42".
            return c.getPackageName() + "," + info.versionName + "," + info.versionCode;
        } catch (Exception e) {
            // A failed lookup still returns the package name alone, with no commas.
            return c.getPackageName();
        }
    }

    public String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public String getFingerprint() {
        // MD5 of the fingerprint plus the model, as 32 lower-case hex characters, or "" if hashing
        // fails.
        return md5(Build.FINGERPRINT + Build.MODEL);
    }

    public String getNetworkState() {
        // NetworkUtil's code as text, for example "1" on Wi-Fi or "0" with no connection.
        return String.valueOf(NetworkUtil.getNetworkType(context()));
    }

    /** Mobile network operator (MCC+MNC), or "". */
    public String getCarrierIdentifier() {
        Context c = context();
        if (c == null) {
            return "";
        }
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // getSimOperator gives "" when no SIM is ready; a missing service also gives "".
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** An id of this boot: the boot time in seconds. */
    public String getBootId() {
        // Boot time in whole seconds; since it comes from the wall clock, it moves when the clock
        // is set.
        return String.valueOf(getFirstBootTime() / 1000);
    }

    public String getElapsedTime() {
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** Wall-clock time of the last boot. */
    public long getFirstBootTime() {
        // Wall time minus time since boot: at 1,000,000 ms wall time and 400,000 ms uptime, the
        // boot was at 600,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    private static String md5(String value) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // String.valueOf makes a null input hash as the text "null".
            byte[] digest = md.digest(String.valueOf(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each byte gives two digits and the 16-byte digest
                // gives 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
