/*
 * Builds ad-card backgrounds as GradientDrawables in code: solid fills with equal corners, fills
 * rounded on one edge only, and a left-to-right two-colour gradient. Every solid variant goes
 * through one private helper. The helper parses the colour string and either applies an explicit
 * pixel radii array or converts a single dp radius to pixels.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtil2;

/** Rounded / gradient backgrounds of the ad cards, built in code. */
public class DrawableUtils {
    /** Where an app card sits: below the media or beside it. */
    public enum CardStyle {
        BOTTOM, SIDE
    }

    /**
     * When radii is given it wins and radiusDp is ignored, so callers that pass radii must already
     * have converted them to pixels.
     */
    private static GradientDrawable round(Context context, float radiusDp, String color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        // 0xFFFFFFFF (opaque white) is passed to ColorUtil.parseColor together with the colour
        // string.
        drawable.setColor(ColorUtil.parseColor(color, 0xFFFFFFFF));
        if (radii != null) {
            drawable.setCornerRadii(radii);
        } else {
            drawable.setCornerRadius(DensityUtil2.dp2pxExact(context, radiusDp));
        }
        return drawable;
    }

    /**
     * The four public methods from here down are identical calls into round with no radii array,
     * so all four give the same uniform-corner drawable.
     */
    public static GradientDrawable createRoundDrawable(Context context, float radiusDp, String color) {
        return round(context, radiusDp, color, null);
    }

    public static GradientDrawable getRoundDrawable(Context context, float radiusDp, String color) {
        return round(context, radiusDp, color, null);
    }

    public static GradientDrawable createCornerDrawable(Context context, float radiusDp, String color) {
        return round(context, radiusDp, color, null);
    }

    public static GradientDrawable createRoundedBackground(Context context, float radiusDp, String color) {
        return round(context, radiusDp, color, null);
    }

    /** Rounded at the top corners only (a card at the bottom of the screen). */
    public static GradientDrawable bottomCardBackground(Context context, float radiusDp, String color) {
        float r = DensityUtil2.dp2pxExact(context, radiusDp);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right, bottom-left. With
        // r = 16 px this is {16,16,16,16,0,0,0,0}, so only the top two corners are rounded.
        return round(context, radiusDp, color, new float[]{r, r, r, r, 0, 0, 0, 0});
    }

    /** Rounded at the left corners only (a card at the side of the screen). */
    public static GradientDrawable sideCardBackground(Context context, float radiusDp, String color) {
        float r = DensityUtil2.dp2pxExact(context, radiusDp);
        // The same pair order with r on the first and last pairs, so only top-left and bottom-left
        // are rounded. With r = 16 px this is {16,16,0,0,0,0,16,16}.
        return round(context, radiusDp, color, new float[]{r, r, 0, 0, 0, 0, r, r});
    }

    public static GradientDrawable createGradientDrawable(Context context, float radiusDp, String startColor, String endColor) {
        // The gradient runs left to right from startColor to endColor, each parsed with its own
        // value passed alongside, and all four corners share one pixel radius.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtil.parseColor(startColor, 0xFF3B7BFF), ColorUtil.parseColor(endColor, 0xFF1F5FE0)});
        drawable.setCornerRadius(DensityUtil2.dp2pxExact(context, radiusDp));
        return drawable;
    }
}
