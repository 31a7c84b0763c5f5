/*
 * Thin static bridge: readiness comes from SdkStateUtil, which asks the SdkManager singleton, and
 * the ad manager comes straight from TTAdSdk.
 */
package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Access to the Pangle ad SDK the express adapters use; it is ready once the ad SDK was started. */
public class SdkHelper {
    public static boolean isInitialized() {
        return SdkStateUtil.isReady();
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
