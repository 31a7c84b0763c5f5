/*
 * Callback pair for an ad dialog: one method for clicks raised by a gesture such as a swipe, one
 * for clicks on a particular view. Both carry the click info.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * 广告弹窗上的点击：手势（滑动）触发的点击与控件点击
 */
public interface AdClickListener {
    void onGestureClick(AdClickInfo adClickInfo);

    void onWidgetClick(View view, AdClickInfo adClickInfo);
}
