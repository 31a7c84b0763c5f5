package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 可点击的圆角图片控件，记录抬手位置，点击交给子类生成点击信息
 */
public abstract class TypedClickView extends GifRoundImageView implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    protected int rawTouchX;
    protected int rawTouchY;
    protected int touchX;
    protected int touchY;

    public TypedClickView(Context context, int radius) {
        super(context, radius);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
