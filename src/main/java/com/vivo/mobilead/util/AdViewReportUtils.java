/*
 * Collects the title text and the measured widths of the title, button and content views, and
 * sends them as a viewInfo report.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports how an ad card was laid out (title shown, sizes of the button and the content). */
public class AdViewReportUtils {
    public static void reportViewInfo(Context context, AdModel model, TextView titleView, String title, View button, View content) {
        Map<String, String> params = new LinkedHashMap<>();
        if (model != null) {
            params.put("adId", model.getAdId());
        }
        params.put("title", String.valueOf(title));
        // Widths are read as they are at call time, so a call before layout reports 0, and a null
        // view also reports 0.
        params.put("titleWidth", String.valueOf(titleView == null ? 0 : titleView.getWidth()));
        params.put("buttonWidth", String.valueOf(button == null ? 0 : button.getWidth()));
        params.put("contentWidth", String.valueOf(content == null ? 0 : content.getWidth()));
        AdReporter.send("viewInfo", params);
    }
}
