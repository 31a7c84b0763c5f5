/*
 * Reports whether KsAdSDK.getSDKVersion returns exactly the fixed decoded string; the comparison
 * is case-sensitive and a null version yields false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.ads.strings.StringDecoder;

public class KsVersionChecker {
    public static boolean isVersionMatch() {
        String realVersion = KsAdSDK.getSDKVersion();
        return StringDecoder.decodeString(new byte[]{}, 77).equals(realVersion);
    }
}
