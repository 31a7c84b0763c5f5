/*
 * Converts between dp, px and sp with the context's display metrics and gives the orientation,
 * with several names for dp2px. A null context falls back to a density of 1, returns the sp value
 * unchanged, or reports portrait.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/** dp / px / sp conversions and the screen orientation. */
public class DensityUtil2 {

    private static float density(Context context) {
        if (context == null) {
            return 1f;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, so 28 px.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Exact (unrounded) pixel value of a dp size. */
    public static float dp2pxExact(Context context, float dp) {
        return dp * density(context);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding on the way back: 28 px at density 2.75 is about 10.18 + 0.5, so 10 dp.
        return (int) (px / density(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        if (context == null) {
            return (int) sp;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so sp sizes follow the font-size setting.
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getOrientation(Context context) {
        if (context == null) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return context.getResources().getConfiguration().orientation;
    }

    /** 1 for a portrait screen, 2 for a landscape one. */
    public static int getScreenType(Context context) {
        // Anything other than landscape, including an undefined orientation, maps to 1.
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
