/*
 * A clickable RelativeLayout base that records where the last touch ended, in screen and view
 * coordinates, for a subclass's onClick to send to the listener stored here. A widget config can
 * also switch the whole view on or off.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdWidgetConfig;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 可点击的广告区域（RelativeLayout），记录抬手位置，大小可由控件配置决定
 */
public abstract class BaseClickView extends RelativeLayout implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;

    public BaseClickView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every path registers the
        // click handler.
        this(context, null);
    }

    public BaseClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers itself as the click handler, so subclasses only need to implement onClick.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** 按控件配置设置是否显示 */
    public void setDataToView(AdWidgetConfig config) {
        // A null or disabled config hides the view with GONE, so it takes no layout space; in
        // CloseAreaWidgetView, by contrast, a null config keeps the view visible.
        setVisibility(config != null && config.isEnabled() ? VISIBLE : GONE);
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
