/*
 * Base action button for ads. It is its own click listener, records the finger-up position in
 * screen and view coordinates during touch dispatch, and keeps the ad model, click source and
 * click count for subclasses that turn a click into click info. Download progress replaces the
 * label through setInstallText, and updateState decides whether the button stays enabled.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 广告的行动按钮（下载、打开、查看详情），记录抬手位置，点击交给子类生成点击信息；
 * 下载任务通过 setInstallText 更新按钮文字
 */
public abstract class DownloadButton extends TextView implements View.OnClickListener {
    protected ADWidgetClickListener clickListener;
    /**
     * Screen coordinates of the last finger-up; clickX and clickY hold the same point relative to
     * this view.
     */
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    /** 按钮的点击来源（1 按钮本身） */
    protected int clickSource = 1;
    protected AdModel adModel;
    protected boolean scrollClickEnabled = true;
    /**
     * Only handleClick increments it.
     */
    private int clickCount;

    public DownloadButton(Context context) {
        this(context, null, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The button listens to its own clicks; onClick is left to subclasses.
        setOnClickListener(this);
    }

    /**
     * Same as initStyle.
     */
    public void init() {
        initStyle();
    }

    /** 默认样式：白字、圆角蓝底、居中 */
    public void initStyle() {
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF456FFF"));
        bg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        setBackground(bg);
    }

    /** 按广告给出按钮文字 */
    public void setText(AdModel adModel) {
        this.adModel = adModel;
        // A null model or empty ad text keeps the current label, but the model is still stored.
        if (adModel != null && !TextUtils.isEmpty(adModel.getAdText())) {
            setText(adModel.getAdText());
        }
    }

    public void bindAd(AdModel adModel, int clickSource) {
        this.adModel = adModel;
        this.clickSource = clickSource;
        setText(adModel);
    }

    public void refreshState() {
        updateState();
    }

    public void updateState() {
        // Disabled only when a model is bound, scroll clicks are off, the button has been clicked
        // and it is not clickable; any other combination keeps it enabled.
        setEnabled(adModel == null || scrollClickEnabled || clickCount == 0 || isClickable());
    }

    /** 下载任务给出的状态文字 */
    public void setInstallText(String text) {
        setText(text);
    }

    public void setScrollClcikEnable(boolean enable) {
        this.scrollClickEnabled = enable;
    }

    /**
     * Both listener setters write the same field, so the last one called wins.
     */
    public void setOnAWClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    /** 按点击来源记录一次点击 */
    protected void handleClick(int clickSource) {
        // Overwrites the stored source, so later click info uses the newest one.
        this.clickSource = clickSource;
        clickCount++;
    }

    public int getClickCount() {
        return clickCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is recorded, so the coordinates mark where the finger lifted; a gesture
        // with no up keeps the previous values.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            clickX = (int) ev.getX();
            clickY = (int) ev.getY();
        }
        // The event is passed on unchanged, so normal click handling still runs after the point is
        // recorded.
        return super.dispatchTouchEvent(ev);
    }
}
