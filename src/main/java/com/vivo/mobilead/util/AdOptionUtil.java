/*
 * Options are shown only when the ad has at least one choice item; a null model or a null list
 * hides them.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether an ad dialog shows its options (feedback) column. */
public class AdOptionUtil {
    public static boolean shouldShowOptions(AdModel model) {
        return model != null && model.getChoiceItems() != null && !model.getChoiceItems().isEmpty();
    }
}
