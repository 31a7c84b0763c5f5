/*
 * Reports readiness by asking the SdkManager singleton each call; nothing is cached here.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.SdkManager;

/** Whether the ad SDK is ready for requests. */
public class SdkStateUtil {
    public static boolean isReady() {
        return SdkManager.getInstance().isInitialized();
    }
}
