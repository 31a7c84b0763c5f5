/*
 * Puts ad texts on TextViews. Null or empty text becomes an empty string, and a null view is
 * skipped.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.model.AdModel;

/** Sets ad texts on views. */
public class AdTextUtils {
    public static void setAdText(Context context, AdModel model, TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * Fits a card title in {@code maxLines}: when the button beside it leaves too little room the title
     * is cut with an ellipsis.
     */
    public static void fitTitle(Context context, AdModel model, TextView view, String title, View button, View card,
                                DrawableUtils.CardStyle style, int maxLines) {
        if (view == null) {
            return;
        }
        // Only the SIDE card style gets maxLines; any other style, including null, is held to one
        // line. For example, maxLines 2 with another style shows one line ending in an ellipsis.
        view.setMaxLines(style == DrawableUtils.CardStyle.SIDE ? maxLines : 1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(TextUtils.isEmpty(title) ? "" : title);
    }
}
