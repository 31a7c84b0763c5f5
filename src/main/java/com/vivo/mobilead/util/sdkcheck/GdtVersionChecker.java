/*
 * Reports whether the version string returned by SDKStatus.getSDKVersion exactly equals a fixed
 * decoded string; a null version yields false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.qq.e.comm.managers.status.SDKStatus;

import app.ads.strings.StringDecryptor;

public class GdtVersionChecker {
    public static boolean isVersionMatch() {
        String realVersion = SDKStatus.getSDKVersion();
        return StringDecryptor.decryptString(new byte[]{}, 237).equals(realVersion);
    }
}
