/*
 * True only when the ad, its app info and a non-empty app name all exist; the package name is
 * never checked here.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether an ad carries app details to show (name and package). */
public class AppInfoUtil {
    public static boolean hasAppDetails(AdModel model) {
        return model != null && model.getAppInfo() != null
                && !android.text.TextUtils.isEmpty(model.getAppInfo().getAppName());
    }
}
