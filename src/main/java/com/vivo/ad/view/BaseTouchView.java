/*
 * A clickable LinearLayout base that records the last touch-up position; the listener itself comes
 * from ClickableLinearLayout, and subclasses report clicks through it.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 记录抬手位置的可点击布局，点击交给子类生成点击信息
 */
public abstract class BaseTouchView extends ClickableLinearLayout implements View.OnClickListener {
    protected int rawTouchX;
    protected int rawTouchY;
    protected int touchX;
    protected int touchY;

    public BaseTouchView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The coordinates are saved before dispatch, so they are ready when the click callback
        // runs after the up event.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
