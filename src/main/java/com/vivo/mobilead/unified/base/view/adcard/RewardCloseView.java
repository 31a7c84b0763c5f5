/*
 * Builds a square close button: a TextView with a white multiplication sign at 18sp, centred.
 * Callers set its colour and background, then call updatePosition. updatePosition installs
 * RelativeLayout parameters, so the button only lays out as intended inside a RelativeLayout.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 激励视频卡片的关闭按钮（×），放在右上角，离顶部的距离随卡片样式调整
 */
public class RewardCloseView extends TextView {

    public RewardCloseView(Context context) {
        super(context);
        setText("\u00d7");
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setGravity(Gravity.CENTER);
    }

    /** 文字颜色（#RRGGBB），不是颜色时不变 */
    public void setCloseTextColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read.
            // Catching that exception keeps whatever colour was set before.
            setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** 离顶部 topMargin 像素，靠右 */
    public void updatePosition(Context context, float topMargin) {
        // The side is 28dp converted to pixels, for example 84px at density 3.0. The right margin
        // below is half of that, 42px, so the gap to the edge grows with the button size.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The cast truncates toward zero, so a top margin of 40.9 becomes 40px.
        lp.topMargin = (int) topMargin;
        lp.rightMargin = size / 2;
        setLayoutParams(lp);
    }

    public void setRewardCloseBg(Drawable drawable) {
        setBackground(drawable);
    }
}
