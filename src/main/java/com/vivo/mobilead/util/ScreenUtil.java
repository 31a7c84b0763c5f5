/*
 * Reads metrics and configuration from the given context or, when it is null, from SdkManager's
 * context; with neither, sizes are 0 and the orientation is portrait. It also measures views and
 * keeps one timestamp in a static field that callers set.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.mobilead.manager.SdkManager;

/** Screen size and orientation of the SDK's context, and view positions. */
public class ScreenUtil {
    private static long timestamp;

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : SdkManager.getInstance().getContext();
        // A null SdkManager context gives null metrics, which the size methods turn into 0.
        return c == null ? null : c.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = metrics(null);
        return dm == null ? 0 : dm.heightPixels;
    }

    public static boolean isPortrait(Context context) {
        Context c = context != null ? context : SdkManager.getInstance().getContext();
        // A missing context counts as portrait, as does any orientation other than landscape.
        return c == null || c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** "1" portrait, "2" landscape. */
    public static String getOrientation() {
        return isPortrait(null) ? "1" : "2";
    }

    /** "width*height" of the screen. */
    public static String getScreenInfo() {
        // For example "1080*2400"; with no context, "0*0".
        return getScreenWidth() + "*" + getScreenHeight();
    }

    /** Screen position (x, y) of a view. */
    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            // The array is filled by getLocationOnScreen; a null view leaves it at (0, 0).
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /** Size (width, height) of a view. */
    public static int[] getSize(View view) {
        // Both values are 0 before the view has been laid out.
        return view == null ? new int[2] : new int[]{view.getWidth(), view.getHeight()};
    }

    /** Time of the last screen-state change the SDK saw (0 when none). */
    public static long getTimestamp() {
        return timestamp;
    }

    public static void setTimestamp(long time) {
        // Callers set this value; nothing in this class changes it otherwise.
        timestamp = time;
    }
}
