/*
 * Abstract clickable area for interstitial views. It registers itself as its own click listener
 * and records where the finger lifted. Subclasses implement onClick, read those fields and report
 * the click with its position through the widget click listener.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 插屏广告的可点击区域（RelativeLayout），记录抬手位置
 */
public abstract class InterstitialBaseView extends RelativeLayout implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    /**
     * The raw pair is screen coordinates, the plain pair is relative to this view; both are cast
     * to int.
     */
    protected int rawTouchX;
    protected int rawTouchY;
    protected int touchX;
    protected int touchY;

    public InterstitialBaseView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recording the lift in dispatchTouchEvent captures it before children or onTouchEvent
        // handle it, so the position is already set when onClick runs.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // The event is still dispatched normally, so recording never changes touch behaviour.
        return super.dispatchTouchEvent(ev);
    }
}
