/*
 * Rebuilds an ad's action button on every call: the old button is detached, then a new
 * AdGatedChainView is styled, labelled from the model, given the click listener and added to the
 * parent. Callers keep the returned view and pass it back as previous on the next call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdWidgetConfig;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;

/**
 * The ad's button widget: when the ad's button widget setting is on, an action button is put at the bottom right of
 * the card (the one attached before is removed first); its click goes to the listener.
 */
public class WidgetAttachUtil {
    public static View attach(Context context, ViewGroup parent, AdModel adModel, View previous,
                              ADWidgetClickListener listener) {
        // Removal comes before every other check, so a disabled setting or a missing context still
        // clears an old button.
        if (previous != null && previous.getParent() instanceof ViewGroup) {
            ((ViewGroup) previous.getParent()).removeView(previous);
        }
        AdWidgetConfig config = adModel == null ? null : adModel.getButtonWidgetConfig();
        if (context == null || parent == null || config == null || !config.isEnabled()) {
            // Null means nothing was attached; passing it back as previous later is harmless.
            return null;
        }
        AdGatedChainView button = new AdGatedChainView(context);
        button.initStyle();
        button.setText(adModel);
        button.setOnAWClickListener(listener);
        // 12 dp side padding and a fixed 28 dp height are converted to pixels for the current
        // density.
        int pad = DensityUtil2.dip2px(context, 12);
        button.setPadding(pad, 0, pad, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil2.dip2px(context, 28), Gravity.BOTTOM | Gravity.END);
        parent.addView(button, lp);
        return button;
    }
}
