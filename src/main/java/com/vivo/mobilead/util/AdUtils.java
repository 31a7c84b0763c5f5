/*
 * App details alone are not enough; the ad must also be an app ad or an appointment ad.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether an ad card shows the app info row. */
public class AdUtils {
    public static boolean showsAppInfo(AdModel model) {
        return AppInfoUtil.hasAppDetails(model) && (model.isAppAd() || model.isAppointmentAd());
    }
}
