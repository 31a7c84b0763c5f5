/*
 * Fills a title view, falling back to the model's title from AdDataUtils when the given title is
 * empty.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** Puts an ad's title into a text view: the given title, else the ad's own title. */
public class TitleTextUtil {
    public static void setTitle(Context context, AdModel adModel, TextView textView, String title) {
        if (textView == null) {
            return;
        }
        // With an empty title and a null model the title stays empty.
        if (TextUtils.isEmpty(title) && adModel != null) {
            title = AdDataUtils.getTitle(adModel);
        }
        // A null title is shown as "" so the view is cleared rather than left showing earlier
        // text.
        textView.setText(title == null ? "" : title);
    }
}
