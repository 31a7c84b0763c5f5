package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Layout style checks of ads. */
public class AdStyleUtils {
    /** The app-info style: an app ad with app details to show. */
    public static boolean isAppInfoStyle(AdModel model) {
        // Delegates to AdUtils.showsAppInfo: app details must be present and the ad must be an app
        // or appointment ad.
        return AdUtils.showsAppInfo(model);
    }
}
