/*
 * Serves as the root view of a template ad: a clickable FrameLayout that records where each touch
 * went down and came up. On every ACTION_UP while the view is neither paused nor stopped, it
 * reports a click to AdCallback. bind supplies the view named as the click source, and pause,
 * resume and stop only gate that reporting.
 */
package com.vivo.mobilead.unified.base.component.nativeviews;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.unified.base.component.AdCallback;

import java.util.UUID;

/**
 * 模板广告的根视图：记录按下与抬起的位置，点击交给 {@link AdCallback}
 */
public class NativeAdView extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeAdView(context, viewCache);
        }
    }

    private final String reportId = UUID.randomUUID().toString();
    private AdCallback adCallback;
    private AdModel adModel;
    private ViewBase frontView;
    private boolean paused;
    private boolean stopped;
    private double downX;
    private double downY;
    private double upX;
    private double upY;

    public NativeAdView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new TouchLayout(context.forViewConstruction());
        // Being clickable, the layout consumes ACTION_DOWN when no child does, so the matching
        // ACTION_UP still reaches dispatchTouchEvent.
        __mNative.setClickable(true);
    }

    public void bind(AdModel adModel, ViewBase frontView) {
        this.adModel = adModel;
        this.frontView = frontView;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public String getReportId() {
        return reportId;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // resume clears both flags, so it is the only way to re-enable clicks after stop.
        paused = false;
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public double getDownX() {
        return downX;
    }

    public double getDownY() {
        return downY;
    }

    public double getUpX() {
        return upX;
    }

    public double getUpY() {
        return upY;
    }

    private class TouchLayout extends FrameLayout {
        TouchLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Coordinates are read before the children see the event, so they are recorded even
            // when a child handles the touch.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                upX = ev.getX();
                upY = ev.getY();
                if (!stopped && !paused && adCallback != null) {
                    // The bound frontView is reported when set, otherwise this root, and isButton
                    // is always false. Both raw screen and view-local coordinates are passed.
                    adCallback.onViewClick(frontView != null ? frontView : NativeAdView.this, false, getActionParam(),
                            (int) ev.getRawX(), (int) ev.getRawY(), (int) ev.getX(), (int) ev.getY());
                }
            }
            // The event still goes through normal dispatch, so children keep receiving touches.
            return super.dispatchTouchEvent(ev);
        }
    }
}
