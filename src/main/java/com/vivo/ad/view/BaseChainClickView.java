/*
 * A clickable FrameLayout base that records where the last touch ended, in screen and view
 * coordinates, so a subclass's onClick can report that position to the listener stored here.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 可点击的广告区域（FrameLayout），记录抬手位置
 */
public abstract class BaseChainClickView extends FrameLayout implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;

    public BaseChainClickView(Context context) {
        super(context);
        // Registers itself as the click handler, so subclasses only need to implement onClick.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates are saved before the event goes to super, so they are already set when
        // the click callback runs after the up event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
