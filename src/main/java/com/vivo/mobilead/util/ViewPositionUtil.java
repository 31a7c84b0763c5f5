/*
 * Builds {left, top, right, bottom} by adding ScreenUtil's size to its location: location (10, 20)
 * with size (100, 50) gives {10, 20, 110, 70}.
 */
package com.vivo.mobilead.util;

import android.view.View;

/** Screen bounds of a view: left, top, right, bottom. */
public class ViewPositionUtil {
    public static int[] getViewBounds(View view) {
        int[] location = ScreenUtil.getLocation(view);
        int[] size = ScreenUtil.getSize(view);
        return new int[]{location[0], location[1], location[0] + size[0], location[1] + size[1]};
    }
}
