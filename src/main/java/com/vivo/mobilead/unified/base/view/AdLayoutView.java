/*
 * Bottom info row whose two style methods only set the inherited scaleFactor: 0.8 for side cards
 * and 1.0 for large cards.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/**
 * 卡片的应用信息面板：侧边卡片与大卡片两种样式
 */
public class AdLayoutView extends BottomInfoView {

    public AdLayoutView(Context context) {
        super(context);
    }

    /** 侧边卡片：缩小 */
    public void applySideStyle() {
        scaleFactor = 0.8f;
    }

    /** 大卡片：原尺寸 */
    public void applyLargeStyle() {
        scaleFactor = 1.0f;
    }
}
