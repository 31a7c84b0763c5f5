/*
 * Looks up the host app's package name, version code, version name and manifest metadata, and
 * caches each one in static fields for the life of the process. Metadata comes from
 * getApplicationInfo with GET_META_DATA, and the version values come from getPackageInfo. A
 * NameNotFoundException in either lookup is logged only when internal debugging is on, and the
 * lookup then yields null. The remaining methods compare another package name with the app's own,
 * returning an empty string when they match and otherwise shortening or rewriting that name. The
 * cached fields are not synchronized, so concurrent first calls may each do the lookup.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.httpdns.log.HttpDnsLogger;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class PackageInfoHelper {

    public static final String NULL_VALUE = null;
    private static final String NULL_TAG = null;
    private static String cachedVersionCode;
    private static String cachedVersionName;
    private static String cachedPackageName;
    private static Bundle cachedMetaData;

    /**
     * Caches only a non-empty name. An empty result is looked up again on the next call.
     */
    public static String getPackageName(final Context context) {
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null)
                return packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[] { }, 248),
                        StringDecoder.decode(new byte[] { }, 209), e);
            }
        }
        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        // When the app info or its metaData is null, the cache stays null and the lookup repeats
        // on every call.
        if (cachedMetaData == null) {
            ApplicationInfo appInfo = getApplicationInfo(context);
            cachedMetaData = appInfo != null ?  appInfo.metaData : null;
        }
        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null)
                return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecryptor.decryptString(new byte[] { }, 239),
                        StringDecoder.decode(new byte[] { }, 244), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        // A null context returns a fixed value without touching the cache.
        if (context == null) {
            return StringDecryptor.decryptString(new byte[] { }, 196);
        }
        if (cachedVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // When no PackageInfo is found, "-1" is cached and no lookup is tried again.
            cachedVersionCode = String.valueOf(packageInfo != null ?  packageInfo.versionCode : -1);
        }
        return cachedVersionCode;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder.decode(new byte[] { }, 173);
        }
        if (cachedVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // A missing PackageInfo or an empty versionName caches a fixed fallback instead, so
            // the lookup runs at most once.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                cachedVersionName = packageInfo.versionName;
            } else {
                cachedVersionName = StringDecoder.decode(new byte[] { }, 29);
            }
        }
        return cachedVersionName;
    }

    private static String shortenPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        // String.split treats the separator as a regex. It can return an empty array, for example
        // when the input consists only of separators, and that case returns the input unchanged.
        String[] split = packageName.split(StringDecoder.decode(new byte[] { }, 230));
        int length = split.length;
        if (length <= 0) return packageName;
        // Names with one to three parts return only the last part.
        if (length <= 3) return split[length - 1];
        String result = "";
        // With four or five parts the first two are dropped, so a.b.c.d becomes c and d joined by
        // the separator. With six or more, only the last three parts are kept: for seven parts, i
        // starts at 4.
        for (int i = length < 6 ? 2 : length - 3; i < length; i++) {
            result += split[i];
            if (i != length - 1) {
                result += StringDecoder.decode(new byte[] { }, 12);
            }
        }
        return result;
    }

    /**
     * A null context skips the own-package check entirely. Otherwise an empty name or the app's
     * own package name gives "", and any other name is shortened.
     */
    public static String getShortName(Context context, String heartPackageName) {
        if (context == null) {
            return shortenPackageName(heartPackageName);
        }
        if (TextUtils.isEmpty(heartPackageName)) {
            return "";
        } else if (!context.getPackageName().equals(heartPackageName)) {
            return shortenPackageName(heartPackageName);
        }
        return "";
    }

    public static String getPackageNameOrDefault(Context context, String packageName) {
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    /**
     * An empty name or the app's own package name becomes "" before the regex replacement. The
     * context is read only when heartPackageName is non-empty.
     */
    public static String getSafePackageName(Context context, String heartPackageName) {
        String name;
        if (TextUtils.isEmpty(heartPackageName)) {
            name = "";
        } else if (heartPackageName.equals(context.getPackageName())) {
            name = "";
        } else {
            name = heartPackageName;
        }
        return name.replaceAll(StringDecoder.decode(new byte[] { }, 83),
                        StringDecryptor.decryptString(new byte[] { }, 94));
    }
}
