/*
 * A LinearLayout that only stores an ad click listener for subclasses; it sets up no click
 * handling itself, so the listener is called only where a subclass does so.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 可设置广告点击回调的 LinearLayout
 */
public class ClickableLinearLayout extends LinearLayout {
    protected ADWidgetClickListener clickListener;

    public ClickableLinearLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
