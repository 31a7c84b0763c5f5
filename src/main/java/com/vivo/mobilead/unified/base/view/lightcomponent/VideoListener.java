/*
 * Callbacks for the end-page video component: an error with a message, ready, a click with action
 * type, autoplay flag and click mode, and finish.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import com.vivo.mobilead.model.AdEnums;

/**
 * 轻组件（结束页视频）的状态与点击回调
 */
public interface VideoListener {
    void onError(String message);

    void onReady();

    void onClick(int actionType, boolean isAutoPlay, AdEnums.ClickMode clickMode);

    void onFinish();
}
