/*
 * Forwards debug and warning lines unchanged to LogUtil under the caller's tag.
 */
package com.vivo.mobilead.util;

/** Open (always on) log of the SDK. */
public class VOpenLog {
    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtil.w(tag, msg);
    }
}
