/*
 * Creates or reuses a small white, centered label that shows the ad's tag text and adds it to the
 * container. Clicks on the label go to the widget click listener with a click info that names the
 * label. The returned view should be passed back on the next call so the label is updated instead
 * of being added again.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** Adds the ad's hint line (its tag text) to a container; a click on it counts as a widget click. */
public class AdHintUtils {
    public static TextView attachHintView(Context context, View container, AdModel model, TextView hintView,
                                          final ADWidgetClickListener listener) {
        // Any missing input, a container that is not a ViewGroup, or an empty tag returns the
        // given view untouched, which may be null.
        if (context == null || model == null || !(container instanceof ViewGroup)
                || TextUtils.isEmpty(model.getTagText())) {
            return hintView;
        }
        TextView view = hintView;
        if (view == null) {
            view = new TextView(context);
            view.setTextSize(11);
            view.setTextColor(0xFFFFFFFF);
            view.setGravity(Gravity.CENTER);
            ((ViewGroup) container).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(model.getTagText());
        // A new listener replaces any earlier one on each call, so a reused label always reports
        // to the latest listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, new AdClickInfo().setView(v));
                }
            }
        });
        return view;
    }
}
