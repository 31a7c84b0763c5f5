/*
 * Hands out ids from View.generateViewId, which avoids clashes with aapt resource ids.
 */
package com.vivo.mobilead.util;

import android.view.View;

/** Ids for views built in code. */
public class ViewIdUtil {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
