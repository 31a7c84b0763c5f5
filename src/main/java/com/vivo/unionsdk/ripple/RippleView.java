/*
 * Draws a pulsing badge: a rounded base shape with a centered bold label, two rings that grow and
 * fade behind it, and three dots that slide sideways while fading in and out. The children are
 * created in the constructor but sized only once, on the first onMeasure that has seen an exact
 * width and height, because every size and distance derives from those two numbers. layoutAndStart
 * then builds every AnimatorSet into animators and starts them, and onDetachedFromWindow cancels
 * and clears that list.
 */
package com.vivo.unionsdk.ripple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.jjgtb.vivo.R;
import com.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import app.ui.widget.ViewHelper;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class RippleView extends RelativeLayout {
    private RoundedImageView baseCircle;
    private ImageView dotOne;
    private ImageView dotThree;
    private ImageView dotTwo;
    private TextView label;
    /**
     * Holds every AnimatorSet built by layoutAndStart so onDetachedFromWindow can cancel them all.
     */
    private List<AnimatorSet> animators = new ArrayList();
    private RoundedImageView ringOne;
    private RoundedImageView ringTwo;

    /**
     * Last exact height and width seen by onMeasure; zero until such a spec arrives.
     */
    private int measuredHeight;

    private int measuredWidth;
    /**
     * Set when the layout is first built, so later measure passes do not add duplicate animators.
     */
    private boolean sizeInitialized;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.ringOne = new RoundedImageView(getContext());
        this.ringTwo = new RoundedImageView(getContext());
        this.baseCircle = new RoundedImageView(getContext());
        this.label = new TextView(getContext());
        this.dotOne = new ImageView(getContext());
        this.dotTwo = new ImageView(getContext());
        this.dotThree = new ImageView(getContext());
        // The order of addView sets drawing order: the rings are drawn first, with the base shape,
        // label and dots on top.
        addView(this.ringOne);
        addView(this.ringTwo);
        addView(this.baseCircle);
        addView(this.label);
        addView(this.dotOne);
        addView(this.dotTwo);
        addView(this.dotThree);
        this.label.setBackgroundColor(0);
        this.label.setId(R.id.cc6);
        this.label.setGravity(17);
        this.label.setTypeface(Typeface.DEFAULT_BOLD);
        this.label.setTextColor(-1);
        // The 9dp size is converted to pixels and set as raw pixels, so it is not scaled a second
        // time as sp.
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper.dpToPx(getContext(), 9.0f));
    }

    public TextView getLabel() {
        return this.label;
    }

    public void setBaseColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        this.baseCircle.setImageDrawable(drawable);
    }

    public void setRingColor(int color) {
        // One drawable is shared by both rings, so they always show the same color.
        ColorDrawable drawable = new ColorDrawable(color);
        this.ringOne.setImageDrawable(drawable);
        this.ringTwo.setImageDrawable(drawable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Exceptions while cancelling are ignored so detaching carries on.
        try {
            for (AnimatorSet set : this.animators) {
                set.cancel();
            }
            this.animators.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY; AT_MOST or UNSPECIFIED specs leave the stored size
        // unchanged.
        if (widthMode == 1073741824) {
            this.measuredWidth = width;
        }
        if (heightMode == 1073741824) {
            this.measuredHeight = height;
        }
        if (!this.sizeInitialized && this.measuredWidth > 0 && this.measuredHeight > 0) {
            this.sizeInitialized = true;
            // Example: an exact 300 by 90 view gives a shape height of 60 and width min(300, 240)
            // = 240.
            int ripeHeight = (this.measuredHeight * 2) / 3;
            int ripeWidth = Math.min(ripeHeight * 5, (this.measuredWidth * 4) / 5);
            layoutAndStart(ripeWidth, ripeHeight);
        }
    }

    private void layoutAndStart(int width, int height) {
        centerCircle(this.baseCircle, width, height);
        centerCircle(this.ringOne, width, height);
        this.animators.add(createPulseAnimator(this.ringOne, 0, width, height));
        centerCircle(this.ringTwo, width, height);
        // Both ring animations last 2000 ms and loop, so the 1000 ms start delay keeps the two
        // pulses half a cycle apart.
        this.animators.add(createPulseAnimator(this.ringTwo, 1000, width, height));
        LayoutParams labelParams = (LayoutParams) this.label.getLayoutParams();
        labelParams.height = height;
        labelParams.width = width;
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        labelParams.addRule(13);
        this.label.setLayoutParams(labelParams);
        this.dotOne.setImageResource(R.drawable.pzx);
        this.dotTwo.setImageResource(R.drawable.pzx);
        this.dotThree.setImageResource(R.drawable.pzx);
        positionDot(this.dotOne, 0, width, height);
        // Delays of 0, 400 and 800 ms stagger the three dots along the same path.
        positionDot(this.dotTwo, 400, width, height);
        positionDot(this.dotThree, 800, width, height);
        for (AnimatorSet animator : this.animators) {
            animator.start();
        }
    }

    private void centerCircle(RoundedImageView circle, int size, int height) {
        LayoutParams params = (LayoutParams) circle.getLayoutParams();
        params.width = size;
        params.height = height;
        params.addRule(13);
        circle.setLayoutParams(params);
        // A radius of half the height rounds the short ends fully, giving a pill shape, or a
        // circle when width equals height.
        circle.setCornerRadius(height / 2);
    }

    private AnimatorSet createPulseAnimator(RoundedImageView ring, long delay, int width, int height) {
        AnimatorSet set = new AnimatorSet();
        // Each ring grows by two thirds of the spare height on both axes. Example: measuredHeight
        // 90, height 60, width 240 gives a pad of 20, scaleX 260/240 ≈ 1.083 and scaleY 80/60 ≈
        // 1.333. Two thirds of the growth is reached at the middle keyframe while alpha falls to
        // 0.7, and full size as alpha reaches 0.
        int pulsePad = ((this.measuredHeight - height) * 2) / 3;
        float finalScaleX = ((float) (width + pulsePad)) * 1.0f / ((float) width);
        float finalScaleY = ((float) (height + pulsePad)) * 1.0f / ((float) height);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ring, StringDecryptor.decode(new byte[]{}, 83), new float[]{1.0f, ((finalScaleX - 1.0f) * 2.0f) / 3.0f + 1.0f, finalScaleX});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ring, StringDecoder.decode(new byte[]{}, 110), new float[]{1.0f, ((finalScaleY - 1.0f) * 2.0f) / 3.0f + 1.0f, finalScaleY});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ring, StringDecryptor.decode(new byte[]{}, 136), new float[]{1.0f, 0.7f, 0.0f});
        // A repeat count of -1 is ValueAnimator.INFINITE, so each animation loops until cancelled.
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(scaleX).with(scaleY).with(alpha);
        return set;
    }

    private void positionDot(ImageView dot, long delay, int width, int height) {
        int margin = ViewHelper.dpToPx(getContext(), 10.0f);
        int dotSize = height / 5;
        LayoutParams params = new LayoutParams(dotSize, dotSize);
        // Rules 11 and 15 align the dot to the parent's right edge and center it vertically.
        // Example: measuredWidth 300, width 240, height 60 gives a 12 px dot, rightMargin (300 -
        // 120) / 2 - 15 = 75, and a travel distance of 75 - 30 minus the 10dp margin in pixels.
        params.rightMargin = ((this.measuredWidth - (width / 2)) / 2) - (height / 4);
        params.addRule(11);
        params.addRule(15);
        dot.setLayoutParams(params);
        this.animators.add(createDotAnimator(dot, delay, params.rightMargin - (this.measuredWidth - width) / 2 - margin));
    }

    private AnimatorSet createDotAnimator(View dot, long delay, int distance) {
        AnimatorSet set = new AnimatorSet();
        // The 40 keyframes move in 35 linear steps of 29/35 of distance/30, then in five steps of
        // distance/150 from distance minus distance/30 up to exactly distance. Example with
        // distance 30: steps of about 0.829 up to about 28.17, then 29.2 to 30.
        float baseStep = ((float) distance) / 30.0f;
        float moveStep = (29.0f * baseStep) / 35.0f;
        float[] positions = new float[(35 + 5)];
        for (int i = 0; i < 35; i++) {
            positions[i] = ((float) i) * moveStep;
        }
        float exitStep = baseStep / 5.0f;
        int idx = 1;
        for (int i = 35; i < 40; i++) {
            positions[i] = (((float) distance) - baseStep) + (((float) idx) * exitStep);
            idx++;
        }
        ObjectAnimator translate = ObjectAnimator.ofFloat(dot, StringDecoder.decode(new byte[]{}, 34), positions);
        // The 40 alpha keyframes match the 40 offsets: a fade in over the first ten, a hold at 1
        // for five more, then a fade to 0 in steps of 1/24.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(dot, StringDecoder.decode(new byte[]{}, 215), new float[]{0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});
        translate.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(translate).with(alpha);
        return set;
    }
}
