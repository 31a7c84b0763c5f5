package com.dradavex.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yx.jjgtb.vivo.R;

/**
 * A {@link FrameLayout} variant that keeps a fixed width-to-height ratio.
 */
public class RatioFrameLayout extends FrameLayout {

    /** Desired width / height ratio. 0 means "use default behaviour". */
    private float ratio = 0f;

    /** Which axis drives the calculation. 0 = height, 1 = width, anything else = disabled. */
    private int mode = -1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.ratio, R.attr.ratio_mode});
        ratio = a.getFloat(0, 0f);
        mode = a.getInt(1, 0);
        a.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ----- Public accessors -------------------------------------------------

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ----- Measurement ------------------------------------------------------

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (mode) {
            case 0: { // Height is the source of truth; compute width
                int height = MeasureSpec.getSize(heightMeasureSpec);
                if (ratio != 0f) {
                    int width = (int) (height * ratio);
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                }
                break;
            }
            case 1: { // Width is the source of truth; compute height
                int width = MeasureSpec.getSize(widthMeasureSpec);
                if (ratio != 0f) {
                    int height = (int) (width / ratio);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                break;
            }
            default:
                // No ratio enforcement.
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
