/*
 * Container for media-rendered native ads. It reports one show, on the first attach, and turns a
 * click on a registered view into a callback with the finger-down coordinates. Touch dispatch
 * records the down point before children see the event, so performAdClick reports where the press
 * began.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 包裹媒体渲染的原生广告视图，记录点击坐标并在首次显示时通知曝光
 */
public class VivoNativeAdContainer extends FrameLayout {

    public interface Callback {
        void onShow(VivoNativeAdContainer container);

        void onClick(VivoNativeAdContainer container, int rawX, int rawY, int x, int y);
    }

    private Callback callback;
    private boolean shown;
    private int downRawX;
    private int downRawY;
    private int downX;
    private int downY;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        // Each call after the first attach reports onShow to the new callback right away, so a
        // late registration does not miss the show.
        if (shown && callback != null) {
            callback.onShow(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            if (callback != null) {
                callback.onShow(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is recorded; moves and the lift do not change the stored point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 点击被注册的视图时调用 */
    public void performAdClick() {
        if (callback != null) {
            callback.onClick(this, downRawX, downRawY, downX, downY);
        }
    }
}
