/*
 * Abstract base for native card ad views. Subclasses bind an AdModel in bindData, report their
 * default size, and call registerAdView on every view that should count as a click target.
 * registerAdView records touch down and up coordinates into shared fields. Clicks, button clicks
 * and closes are then forwarded through the AdViewListener with those positions.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * 原生卡片广告视图的基类：记录按下与抬起位置，点击、按钮点击与关闭交给 {@link AdViewListener}
 */
public abstract class BaseAdView extends FrameLayout {

    public interface AdViewListener {
        void onAdClick(AdModel adModel, AdClickInfo clickInfo);

        void onButtonClick(AdModel adModel, AdClickInfo clickInfo);

        void onCloseClick();
    }

    protected AdViewListener adViewListener;
    protected View attachedWidget;
    protected Object pendingData;
    /**
     * Starts as an empty string, but setReportExtra stores whatever it is given, including null.
     */
    protected String reportExtra = "";
    /**
     * These coordinates are relative to the touched view and cast to int. They hold only the
     * latest gesture across all registered views, since each new down event overwrites them.
     */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public BaseAdView(Context context) {
        this(context, null);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.adViewListener = listener;
    }

    public void setReportExtra(String reportExtra) {
        this.reportExtra = reportExtra;
    }

    public abstract void bindData(AdModel adModel, int adType);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    /** 记录该视图上的按下与抬起位置，作为点击位置 */
    protected void registerAdView(View view, AdModel adModel) {
        // A null view is ignored, so callers may pass optional views without checking them.
        if (view == null) {
            return;
        }
        // This replaces any touch listener the view already had.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs after the position is recorded.
                return false;
            }
        });
    }

    /** 广告描述，没有时用标题 */
    protected String getAdDescription(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        String desc = adModel.getDescription();
        // Falls back to the title when the description is empty, and to "" when the title is null
        // too. For example, an empty description with title "Sale" gives "Sale".
        return TextUtils.isEmpty(desc) ? (adModel.getTitle() == null ? "" : adModel.getTitle()) : desc;
    }
}
