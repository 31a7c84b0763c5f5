/*
 * Callbacks for clicks on an ad card, split into whole-card and button clicks; each gives the ad,
 * the click details and a source code.
 */
package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * 广告卡片的点击：整体点击与按钮点击，带点击来源
 */
public interface OnAdClickListener {
    void onAdClick(AdModel adModel, AdClickInfo clickInfo, int source);

    void onButtonClick(AdModel adModel, AdClickInfo clickInfo, int source);
}
