/*
 * Turns an ad's slide interaction into a gesture click. createView builds a bare View whose touch
 * listener records the raw screen point on press and measures the straight-line distance on
 * release. When that distance reaches the configured threshold, the AdClickListener receives a
 * SLIDE click. The last measured offsets stay readable through the getters.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickListener;

/**
 * 滑动互动区域：记录按下到抬起的位移，滑动超过广告配置的阈值（dp，默认 10）时作为一次手势点击
 */
public class TouchTrackView {
    private final Context context;
    private final AdModel adModel;
    private final ADWidgetClickListener widgetClickListener;
    private final AdClickListener clickListener;
    private View view;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept between events so ACTION_UP can compute
     * the offset.
     */
    private float downX;
    private float downY;
    /**
     * Offsets and distance of the last release; they stay 0 until the first ACTION_UP and are
     * overwritten on every release, whether or not a click fired.
     */
    private double downXDistance;
    private double downYDistance;
    private double slideDistance;

    public TouchTrackView(Context context, AdModel adModel, ADWidgetClickListener widgetClickListener,
                          AdClickListener clickListener) {
        this.context = context;
        this.adModel = adModel;
        this.widgetClickListener = widgetClickListener;
        this.clickListener = clickListener;
    }

    /** 建立滑动区域的视图，广告没有滑动互动时为 null */
    public View createView() {
        // No model or no config means no slide interaction, so the caller gets null and getView
        // stays null.
        AdConfig config = adModel == null ? null : adModel.getAdConfig();
        if (config == null) {
            return null;
        }
        // The threshold is in dp, with 0 or a negative value falling back to 10, then converted to
        // pixels; e.g. 10 dp at density 3 gives 30 px.
        final float threshold = (config.getThreshold() > 0 ? config.getThreshold() : 10)
                * context.getResources().getDisplayMetrics().density;
        view = new View(context);
        view.setId(View.generateViewId());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN is what makes this view receive the later ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    downXDistance = event.getRawX() - downX;
                    downYDistance = event.getRawY() - downY;
                    // Euclidean distance; e.g. dx 18 and dy 24 give 30, which meets a 30 px
                    // threshold.
                    slideDistance = Math.hypot(downXDistance, downYDistance);
                    if (slideDistance >= threshold && clickListener != null) {
                        clickListener.onGestureClick(AdClickInfo.create((int) event.getRawX(), (int) event.getRawY(),
                                (int) event.getX(), (int) event.getY(), false, ClickMode.SLIDE).setView(v));
                    }
                    return true;
                }
                // Moves and other actions are consumed too, so no other handler gets this gesture.
                return true;
            }
        });
        return view;
    }

    public View getView() {
        return view;
    }

    public double getDownXDistance() {
        return downXDistance;
    }

    public double getDownYDistance() {
        return downYDistance;
    }

    public double getSlideDistance() {
        return slideDistance;
    }
}
