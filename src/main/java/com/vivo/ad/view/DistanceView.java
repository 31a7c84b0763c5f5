/*
 * An image view that treats a swipe as a click. On touch down it records the screen position; on
 * touch up it measures the straight-line distance from there. If that distance reaches the dp
 * threshold converted to pixels, it reports a SLIDE click with the up position. The last distance
 * stays readable through getDistance.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 滑动距离区域（一张图）：按下到抬起的距离超过阈值（dp）时作为一次点击
 */
public class DistanceView extends android.widget.ImageView {
    private ADWidgetClickListener clickListener;
    /**
     * Defaults to 10 dp until setDistanceThreshold is called.
     */
    private float threshold = 10;
    private float downX;
    private float downY;
    /**
     * The last measured swipe length in pixels; it is 0 until the first up event.
     */
    private double distance;

    public DistanceView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public void setDistanceThreshold(float thresholdDp) {
        this.threshold = thresholdDp;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            // Returning true on down makes this view receive the matching up event.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Uses raw screen coordinates, so the result is in pixels; e.g. a move from (100,200)
            // to (130,240) gives 50.
            distance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
            // Scales the dp threshold by density; e.g. 10 dp at density 3 needs 30 pixels, so the
            // 50-pixel swipe counts.
            if (distance >= threshold * getResources().getDisplayMetrics().density && clickListener != null) {
                View v = this;
                clickListener.onClick(v, AdClickInfo.create((int) event.getRawX(), (int) event.getRawY(),
                        (int) event.getX(), (int) event.getY(), false, ClickMode.SLIDE).setView(v));
            }
            // The up event is consumed even when the swipe is too short, so no normal click fires
            // for it.
            return true;
        }
        // Other actions, such as move or cancel, get ImageView's normal handling.
        return super.onTouchEvent(event);
    }
}
