/*
 * Adds a permission-dialog listener and orientation state to the base bottom info row, and
 * rebuilds the row from an ad model on every bindData call.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.permission.PermissionDialogListener;

/**
 * 卡片底部的应用信息行：开发者、版本与说明链接，以及广告标签
 */
public class BottomInfoView extends com.vivo.mobilead.unified.base.view.bottominfo.BottomInfoView {
    protected PermissionDialogListener permissionDialogListener;
    protected boolean portrait = true;

    public BottomInfoView(Context context) {
        super(context);
    }

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.permissionDialogListener = listener;
    }

    /** 按广告建立信息行，竖屏时文字更宽 */
    public void bindData(AdModel adModel, boolean portrait, String sourceAppend) {
        this.adModel = adModel;
        this.portrait = portrait;
        // Sizes must be computed before maxWidth reads size212 or size144.
        initDimensions(adModel, adParams);
        // Clearing first makes a repeated bind replace the row instead of stacking a second one.
        removeAllViews();
        // Portrait allows the wider limit, size212, otherwise size144; the same value is passed as
        // both width limits.
        int maxWidth = portrait ? size212 : size144;
        LinearLayout info = buildAdInfoLayout(adModel, false, sourceAppend, maxWidth, maxWidth, Color.GRAY, false);
        // A null result leaves the view empty.
        if (info != null) {
            addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
