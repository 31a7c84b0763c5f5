/*
 * Integer codes for ad sources. GDT is an alias of TENCENT and value is an alias of VIVO, so
 * aliased codes compare equal.
 */
package com.vivo.mobilead.config.constants;

/** Codes of the ad sources (networks) an ad or error comes from. */
public class AdCodeConstants {
    public static final int VIVO = 1;
    public static final int TENCENT = 2;
    public static final int GDT = TENCENT;
    public static final int TT = 3;
    public static final int KS_SOURCE = 4;
    /** The source code sent with click reports of the SDK's own ads. */
    public static final int value = VIVO;
}
