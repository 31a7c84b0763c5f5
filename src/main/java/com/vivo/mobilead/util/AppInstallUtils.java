/*
 * Checks whether a package is installed by asking the package manager for its info; a missing
 * package throws, which is turned into false.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * 应用是否已安装
 */
public class AppInstallUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or empty package name is false without any lookup.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
