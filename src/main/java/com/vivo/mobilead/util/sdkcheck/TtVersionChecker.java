/*
 * Reports whether the version from TTAdSdk's ad manager equals a fixed decoded string,
 * case-sensitively; a null version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.strings.StringDecoder;

public class TtVersionChecker {
    public static boolean isVersionMatch() {
        String ttVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder.decodeString(new byte[]{}, 131).equals(ttVersion);
    }
}
