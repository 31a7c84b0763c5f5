/*
 * A LinearLayout that caps its measured height at a pixel limit fixed at construction; a limit of
 * zero or below turns the cap off.
 */
package com.vivo.ad.choice;

import android.content.Context;
import android.widget.LinearLayout;

/** A LinearLayout that is never taller than its max height. */
public class ChoiceContainer extends LinearLayout {
    private final int maxHeight;

    public ChoiceContainer(Context context, int maxHeightPx) {
        super(context);
        this.maxHeight = maxHeightPx;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // With a parent height of EXACTLY 800 and a maximum of 500, this gives AT_MOST 500. An
            // UNSPECIFIED parent gives AT_MOST maxHeight. In every case an exact parent height
            // becomes only an upper bound.
            int limit = mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
