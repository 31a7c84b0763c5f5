/*
 * Static helpers that turn ad layout data into sizes. A four-value padding string becomes a
 * Padding holding pixel values, with responsive units converted through the VafContext's
 * ViewManager. An action value is pulled from a view's JSON action parameter. A style id maps to a
 * base width and height, which getScaleRatio uses to clamp the requested express width and return
 * it as a fraction of the screen width in dp.
 */
package com.vivo.mobilead.unified.base.layout;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.Padding;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ScreenUtil;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONObject;

public final class LayoutUtils {

    /**
     * Returns null for null input, for text lacking the expected opening and closing delimiters,
     * for a count other than four, or when any entry fails to parse; otherwise the four values are
     * assigned to left, top, right and bottom in that order.
     */
    public static Padding parsePadding(VafContext vafContext, String padding) {

        if (padding != null) {
            padding = padding.trim();
        } else {
            return null;
        }
        if (!padding.startsWith(StringDecryptor.decrypt(new byte[]{}, 25)) || !padding.endsWith(StringDecoder.decode(new byte[]{}, 63))) {
            VVLog.e(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 45));
            return null;
        }
        // Strips exactly the first and last character, then splits the inner text into the padding
        // entries.
        String[] spacings = padding.substring(1, padding.length() - 1).split(StringDecoder.decode(new byte[]{}, 252));

        if (spacings.length != 4) {
            VVLog.e(StringDecryptor.decrypt(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 165) + spacings.length);
            return null;
        }
        float[] spacingsFloat = new float[spacings.length];
        int i = 0;
        // A parse failure leaves the loop with i still at the failing entry, which the check below
        // turns into a null result.
        try {
            // Each entry is read by its suffix: one suffix keeps the number as given, another
            // treats it as a responsive value converted by toPixels, and a bare number is treated
            // as dp and converted with dp2px; both suffixed forms drop the last two characters
            // before parsing.
            for (i = 0; i < spacings.length; i++) {
                if (spacings[i].endsWith(StringDecoder.decode(new byte[]{}, 42))) {
                    spacingsFloat[i] = Float.parseFloat(spacings[i].substring(0, spacings[i].length() - 2));

                } else if (spacings[i].endsWith(StringDecoder.decode(new byte[]{}, 44))) {
                    float rp = Float.parseFloat(spacings[i].substring(0, spacings[i].length() - 2));
                    int pixels = toPixels(vafContext, rp);
                    spacingsFloat[i] = pixels;
                } else {
                    spacingsFloat[i] = Utils.dp2px(Float.parseFloat(spacings[i]));
                }
            }
        } catch (Exception e) {

        }
        // Only a fully parsed list of four values yields a result
        if (i == spacings.length) {
            Padding result = new Padding();
            result.setLeft(spacingsFloat[0]);
            result.setTop(spacingsFloat[1]);
            result.setRight(spacingsFloat[2]);
            result.setBottom(spacingsFloat[3]);
            return result;
        }
        return null;
    }

    /**
     * Falls back to truncating the value to int when there is no context or no ViewManager, so
     * callers still get a number, just unconverted.
     */
    public static int toPixels(VafContext vafContext, double value) {
        if (vafContext == null) {
            return (int) value;
        }
        ViewManager manager = vafContext.getViewManager();
        if (manager == null) {
            return (int) value;
        }
        return manager.rp2px(value);
    }

    /**
     * Yields an empty string for a null view, an empty action parameter, or text that is not a
     * valid JSON object; otherwise it returns the string stored under one fixed key, as read by
     * JsonParserUtil.
     */
    public static String getActionParamValue(ViewBase view) {
        if (view == null) {
            return "";
        }
        String actionParam = view.getActionParam();
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(actionParam);
            return JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 39), jsonObject);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Maps a style id to a {width, height} pair; unknown ids and styles 5 and 6 share the {240,
     * 210} default, and only style 7 is taller than wide. A new array is built on each call.
     */
    public static int[] getExpressSize(int styleId) {

        int[] expressSize = new int[]{240, 210};

        switch (styleId) {
            case 1:
                expressSize = new int[]{240, 173};
                break;
            case 2:
                expressSize = new int[]{240, 125};
                break;
            case 3:
                expressSize = new int[]{240, 100};
                break;
            case 4:
                expressSize = new int[]{240, 100};
                break;
            case 5:
                expressSize = new int[]{240, 210};
                break;
            case 6:
                expressSize = new int[]{240, 210};
                break;
            case 7:
                expressSize = new int[]{131, 292};
                break;
            default:
                break;
        }
        return expressSize;
    }

    /**
     * Example: on a screen 360 dp wide with style 1, a requested width of 200 is raised to 240,
     * giving 240 / 360 ≈ 0.667, while 400 is cut to 360, giving 1.0; missing inputs or a zero dp
     * width return 1.0, which also avoids dividing by zero.
     */
    public static float getScaleRatio(AdParams adParams, Context context, int styleId) {
        if (adParams == null || context == null) {
            return 1.0f;
        }
        int screenWidthPx = ScreenUtil.getScreenWidth(context);
        int screenWidthDp = DensityUtil2.px2dp(context, screenWidthPx);
        if (screenWidthDp == 0) {
            return 1.0f;
        }
        int[] size = getExpressSize(styleId);
        // A width of -1 from AdParams means none was set, leaving the 360 default in place.
        int nativeExpressWidth = 360;
        if (adParams != null && adParams.getNativeExpressWidth() != -1) {
            nativeExpressWidth = adParams.getNativeExpressWidth();
        }
        // Clamp the requested width between the style's minimum and the screen width
        if (nativeExpressWidth > screenWidthDp) {
            nativeExpressWidth = screenWidthDp;
        } else if (nativeExpressWidth < size[0]) {
            nativeExpressWidth = size[0];
        }
        return nativeExpressWidth / ((float) screenWidthDp);
    }
}
