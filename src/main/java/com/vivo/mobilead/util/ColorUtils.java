/*
 * Delegates to ColorUtil, so a bad string here also gives black.
 */
package com.vivo.mobilead.util;

/** The cards' name for {@link ColorUtil}. */
public class ColorUtils {
    public static int parseColor(String color) {
        return ColorUtil.parseColor(color);
    }
}
