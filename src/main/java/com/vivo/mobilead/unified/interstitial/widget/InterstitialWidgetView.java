/*
 * Plain FrameLayout container for the widgets on an interstitial. It stores an
 * ADWidgetClickListener for subclasses to call when a widget is clicked; nothing in this class
 * calls it.
 */
package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 插屏广告上的控件容器，可设置广告点击回调
 */
public class InterstitialWidgetView extends FrameLayout {
    protected ADWidgetClickListener clickListener;

    public InterstitialWidgetView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
