/*
 * The inherited bottom info row under another type name, with no behaviour of its own.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/**
 * 卡片的附加信息面板（应用信息行）
 */
public class AdExtraView extends BottomInfoView {

    public AdExtraView(Context context) {
        super(context);
    }
}
