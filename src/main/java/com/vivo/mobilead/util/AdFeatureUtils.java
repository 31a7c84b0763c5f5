/*
 * Reads bit 2 of the ad settings' interaction flags. A missing model or missing settings means the
 * ad is not clickable as a whole.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Feature switches of ads. */
public class AdFeatureUtils {
    /** The whole ad area is clickable (the ad's interaction flag bit 2). */
    public static boolean isFullAreaClickable(AdModel model) {
        return model != null && model.getAdSettings() != null
                && AdClickHelper.getBit(model.getAdSettings().getInteractFlags(), 2) == 1;
    }
}
