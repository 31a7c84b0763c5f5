/*
 * Gives analytics uploads two device facts through a lazily created singleton: the channel code
 * from the device helper and the network operator's name from the telephony service.
 */
package app.sdk.analytics.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.devicekit.DeviceInfoHelper;

import ad.sdk.core.AdSdkManager;

/** The device facts an analytics upload carries: the app's channel and the mobile carrier. */
public class DeviceInfo {

    private static DeviceInfo instance;

    /**
     * Synchronized so that two threads asking at the same time still get one shared instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getChannelId() {
        return DeviceInfoHelper.getChannelCode();
    }

    /** The network operator's name, "" when there is none. */
    public String getCarrierName() {
        // The context comes from the ad SDK manager and may be null; that case, a missing service
        // and any exception below all yield "".
        Context context = AdSdkManager.getSharedInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
