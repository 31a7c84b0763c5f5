/*
 * App info counts as valid only when it exists and carries a non-empty package name.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Checks of ad data. */
public class AdValidator {
    public static boolean isAppInfoValid(AdModel model) {
        return model != null && model.getAppInfo() != null
                && !android.text.TextUtils.isEmpty(model.getAppInfo().getPackageName());
    }
}
