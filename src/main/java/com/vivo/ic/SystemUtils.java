/*
 * Reads device identity fields from android.os.Build, with empty-string defaults.
 */
package com.vivo.ic;

import android.os.Build;

/** Facts about the phone the SDK runs on. */
public class SystemUtils {
    /** Whether the phone is one of the maker's own (vivo / iQOO brands). */
    public static boolean isVivoPhone() {
        // Null Build fields become empty strings and both fields are lowercased, so the substring
        // checks cannot throw and ignore case.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return maker.contains("vivo") || brand.contains("vivo") || brand.contains("iqoo");
    }

    /** The product (model) name of the phone. */
    public static String getProductName() {
        // Gives an empty string instead of null.
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
