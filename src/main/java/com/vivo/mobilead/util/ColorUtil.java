/*
 * Wraps Color.parseColor so that any exception, such as for a null string or "#12", yields the
 * given fallback instead; the one-argument form uses black.
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colour strings to colour ints; an unreadable string gives the fallback (black). */
public class ColorUtil {
    public static int parseColor(String color) {
        return parseColor(color, Color.BLACK);
    }

    public static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return fallback;
        }
    }
}
