/*
 * A plain View that draws one solid colour, with a separate setter that fades the whole view.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.content.Context;
import android.view.View;

/**
 * {@link NativeColorView} 的原生视图：一块纯色
 */
public class ColorRenderer extends View {
    public ColorRenderer(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Changes the view's overall alpha, not the alpha channel of the colour.
     */
    public void setBackgroundAlpha(float alpha) {
        setAlpha(alpha);
    }
}
