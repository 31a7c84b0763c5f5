/*
 * Fixed build switch: isOutward always answers false, with no runtime check.
 */
package com.vivo.unionsdk.utils;

/** Whether the build is the overseas one; this build is the domestic one. */
public class MiitHelper {

    private MiitHelper() {
    }

    public static boolean isOutward() {
        return false;
    }
}
