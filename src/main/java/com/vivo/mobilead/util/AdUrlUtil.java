/*
 * Uses the same fallback as AdDataUtils.getIconUrl: icon image, then app icon, then the model's
 * own icon field.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Image addresses of an ad. */
public class AdUrlUtil {
    /** The ad's icon (the app icon for app ads). */
    public static String getIconUrl(AdModel adModel) {
        return AdDataUtils.getIconUrl(adModel);
    }
}
