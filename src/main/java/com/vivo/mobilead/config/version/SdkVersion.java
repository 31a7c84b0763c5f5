/*
 * Compile-time constants; CODE is an alias of VERSION_CODE, so the two always match.
 */
package com.vivo.mobilead.config.version;

/** Version of the ad SDK code. */
public class SdkVersion {
    public static final int VERSION_CODE = 6151;
    public static final int CODE = VERSION_CODE;
    public static final String VERSION_NAME = "6.1.5.1";
}
