/*
 * Callback for a click on an ad widget, with the clicked view and click details.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * 广告控件点击回调：被点击的控件与点击信息（坐标、点击方式、区域）
 */
public interface ADWidgetClickListener {
    void onClick(View view, AdClickInfo adClickInfo);
}
