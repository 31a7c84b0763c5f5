/*
 * A clickable TextView base, e.g. for a text button, that records where the last touch ended in
 * screen and view coordinates, so a subclass's onClick can report that position to the listener
 * stored here.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 可点击的文字按钮，记录抬手位置，点击交给子类生成点击信息
 */
public abstract class BaseGatedClickView extends TextView implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;

    public BaseGatedClickView(Context context) {
        super(context);
        // Registers itself as the click handler, so subclasses only need to implement onClick.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates are saved before dispatch, so they are ready when the click callback
        // runs after the up event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
