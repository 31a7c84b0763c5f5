/*
 * Null-safe wrapper: a null model counts as not an app ad.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Ad-kind checks. */
public class AdTypeUtils {
    public static boolean isAppAd(AdModel model) {
        return model != null && model.isAppAd();
    }
}
