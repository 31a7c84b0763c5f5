/*
 * Forwards the ad-kind check unchanged to AdTypeUtils, so both names always give the same answer
 * for the same model.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Ad-kind checks (the cards' name for {@link AdTypeUtils}). */
public class AppAdUtils {
    public static boolean isAppAd(AdModel model) {
        return AdTypeUtils.isAppAd(model);
    }
}
