/*
 * A TextView that shrinks its text at draw time so the text fits the measured width minus a
 * margin, clamped between a minimum and maximum size. onMeasure records the available width,
 * setTextSize records the size the caller asked for, and onDraw scales that size down and applies
 * it in pixels before drawing. Limits and margin default to 8dp, 14dp and 6dp and can be
 * overridden by three custom attributes.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.yx.jjgtb.vivo.R;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.ui.widget.ViewHelper;

@SuppressLint({"AppCompatCustomView"})
public class AutoResizeTextView extends TextView {
    private int mAvailableWidth;
    private float mMargin;
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mTextSize;

    // initAttributes runs once per constructor in the chain, and each call recomputes from the
    // same inputs, so the last call decides the values.
    public AutoResizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        initAttributes(context, attributeSet);
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // These pixel defaults are overwritten at once by the dp-based values in initAttributes.
        this.mMinTextSize = 4.0f;
        this.mMaxTextSize = 10.0f;
        this.mMargin = 6.0f;
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        this.mMinTextSize = ViewHelper.dpToPx(context, 8.0f);
        this.mMaxTextSize = ViewHelper.dpToPx(context, 14.0f);
        this.mMargin = ViewHelper.dpToPx(context, 6.0f);
        this.mTextSize = getTextSize();
        if (attributeSet != null) {
            // Array index 0 is read as the margin, 1 as the maximum and 2 as the minimum, and
            // getDimension returns pixels.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.iqy, R.attr.sq_, R.attr.vj6});
            this.mMinTextSize = obtainStyledAttributes.getDimension(2, this.mMinTextSize);
            this.mMaxTextSize = obtainStyledAttributes.getDimension(1, this.mMaxTextSize);
            this.mMargin = obtainStyledAttributes.getDimension(0, this.mMargin);
            obtainStyledAttributes.recycle();
        }
    }

    // Each glyph width is rounded up before summing, so widths 5.2 and 5.2 give 12, not 10.4; null
    // or empty text gives 0.
    public int measureTextWidth(Paint paint, String text) {
        if (text == null || text.length() <= 0) {
            return 0;
        }
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);
        int totalWidth = 0;
        for (int i = 0; i < length; i++) {
            totalWidth += (int) Math.ceil((double) widths[i]);
        }
        return totalWidth;
    }

    public float getmMargin() {
        return this.mMargin;
    }

    public float getmMaxTextSize() {
        return this.mMaxTextSize;
    }

    public float getmMinTextSize() {
        return this.mMinTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = this.mTextSize;
        // The paint still holds the size applied on the last draw, so the width is rescaled to the
        // requested size: a measure of 100 at 20px with 40px requested gives 200.
        int measureTextWidth = (int) (measureTextWidth(getPaint(), getText().toString()) * textSize / getTextSize());
        // Shrink the text so it fits the available width, then clamp to the min/max size
        if (((float) measureTextWidth) > ((float) this.mAvailableWidth)) {
            // Width per pixel of size is 200/40 = 5, so 150px available gives a size of 30.
            textSize = ((float) this.mAvailableWidth) / (((float) measureTextWidth) / textSize);
        }
        // A margin wider than the view makes the available width negative, which yields a negative
        // size that this clamp lifts to the minimum.
        if (textSize < this.mMinTextSize) {
            textSize = this.mMinTextSize;
        }
        if (textSize > this.mMaxTextSize) {
            textSize = this.mMaxTextSize;
        }
        String decode = StringDecryptor.decryptString(new byte[0], 211);
        Logger.debugMessage(StringDecoder.decode(new byte[0], 55), decode + textSize);
        String decode2 = StringDecryptor.decryptString(new byte[0], 229);
        Logger.debugMessage(StringDecoder.decode(new byte[0], 45), decode2 + this.mMaxTextSize);
        // super is called so the override does not overwrite mTextSize with the fitted size; unit
        // 0 is COMPLEX_UNIT_PX.
        super.setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so any unit the caller passes is stored in pixels.
        this.mTextSize = getTextSize();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mAvailableWidth = (int) (((float) MeasureSpec.getSize(widthMeasureSpec)) - this.mMargin);
    }

    public void setmMargin(float margin) {
        this.mMargin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.mMaxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.mMinTextSize = minTextSize;
    }
}
