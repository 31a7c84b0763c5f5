/*
 * Click callbacks for a reward video card, split into action-button clicks and other card clicks,
 * each with click info and the type of view hit.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * 激励视频卡片的点击：按钮与卡片（图标、背景），带视图类型
 */
public interface ActionCallback {
    void onButtonClick(AdClickInfo clickInfo, int viewType);

    void onAdClick(AdClickInfo clickInfo, int viewType);
}
