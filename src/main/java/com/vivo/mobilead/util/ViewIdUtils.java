/*
 * Delegates to ViewIdUtil, so both names draw from one id sequence.
 */
package com.vivo.mobilead.util;

/** Ids for views built in code (the cards' name for {@link ViewIdUtil}). */
public class ViewIdUtils {
    public static int generateId() {
        return ViewIdUtil.generateViewId();
    }
}
