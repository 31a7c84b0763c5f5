/*
 * A grey, centred text close mark whose visibility follows a widget config.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.model.AdWidgetConfig;

/**
 * 关闭区域（×），按控件配置显示或隐藏
 */
public class CloseAreaWidgetView extends TextView {

    public CloseAreaWidgetView(Context context) {
        super(context);
        setText("\u00d7");
        setTextColor(Color.GRAY);
        setGravity(Gravity.CENTER);
    }

    public void setDataToView(AdWidgetConfig config) {
        // Unlike BaseClickView, a null config keeps the view visible; only a config that is
        // present and disabled hides it.
        setVisibility(config == null || config.isEnabled() ? VISIBLE : GONE);
    }
}
