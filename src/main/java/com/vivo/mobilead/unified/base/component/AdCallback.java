/*
 * Reports clicks from the template ad root: a plain tap with raw screen and view-local
 * coordinates, a gesture click with its action type and value, or a click taken from an AdConfig.
 */
package com.vivo.mobilead.unified.base.component;

import com.vivo.ad.model.AdConfig;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * 模板广告根视图的点击回调：普通点击、手势点击、配置点击
 */
public interface AdCallback {
    void onViewClick(ViewBase viewBase, boolean isButton, String actionParam, int rawX, int rawY, int x, int y);

    void onGestureClick(ViewBase viewBase, boolean isButton, String actionParam, int actionType, double value, int rawX, int rawY, int x, int y);

    void onConfigClick(ViewBase viewBase, AdConfig adConfig, boolean isButton);
}
