/*
 * Maps placement type numbers to the names used in requests and reports, and supplies small
 * defaults.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Names of the ad placement types, as ad requests and reports carry them. */
public class AdTypeUtil {
    public static String getTypeName(int adType) {
        switch (adType) {
            case 1:
                return "splash";
            case 2:
                return "banner";
            case 3:
                return "interstitial";
            case 4:
                return "native";
            case 5:
                return "native_express";
            case 9:
                return "reward_video";
            default:
                // An unknown type falls back to the number as text, so 7 becomes "7" and the name
                // is never null.
                return String.valueOf(adType);
        }
    }

    /** The size parameter sent for placement types without their own. */
    public static int getDefaultParam() {
        return 1;
    }

    /** Style of an ad: its material type. */
    public static int getAdStyle(AdModel model) {
        // A null model gives 0.
        return model == null ? 0 : model.getMaterialType();
    }
}
