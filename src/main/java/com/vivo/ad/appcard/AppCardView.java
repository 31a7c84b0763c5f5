/*
 * Builds a vertical, centred app ad card entirely in code. It holds an icon, a single-line title,
 * a description of up to two lines, a hidden tip line and a horizontal row with a star rating,
 * download count and app size. All child views are created once through initView during
 * construction, so the public setters only change the text, image or visibility of those existing
 * views. showTip swaps the description for the tip, while setLlScoreState and hideScore hide the
 * score row but keep its space.
 */
package com.vivo.ad.appcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdClickCountView;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AppCardView extends LinearLayout {

    private AdClickCountView iconView;
    private TextView tvTitle;
    private LinearLayout.LayoutParams titleParams;
    private TextView descView;
    private LinearLayout.LayoutParams descParams;
    private LinearLayout scoreLayout;
    private LinearLayout.LayoutParams scoreParams;
    private StarRatingView ratingView;
    private TextView downloadCountView;
    private TextView appSizeView;
    private LinearLayout.LayoutParams buttonParams;
    private TextView tipView;

    public AppCardView(Context context) {
        this(context, null);
    }

    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here with null attrs and style 0, so initView runs exactly
     * once per instance.
     */
    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iconView = new AdClickCountView(context, DensityUtil2.dip2px(context, 16.0F));
        // The icon is a fixed 60dp square regardless of the bitmap later given to it.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(context, 60.0F), DensityUtil2.dip2px(context, 60.0F));
        iconView.setLayoutParams(iconParams);

        tvTitle = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil2.dip2px(context, 17.0F);
        tvTitle.setLayoutParams(titleParams);
        // The title is capped at 181dp wide and kept on one line, so a long name ends in an
        // ellipsis instead of wrapping.
        tvTitle.setMaxWidth(DensityUtil2.dip2px(context, 181.0F));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        tvTitle.setTypeface(Typeface.create(StringDecryptor.decryptString(new byte[]{}, 67), Typeface.NORMAL));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvTitle.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 84)));

        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil2.dip2px(context, 10.0F);
        descView.setLayoutParams(descParams);
        // Converting 15dp to pixels and setting it in PX units gives the same size as setting 15
        // in DIP units; neither follows the user's font-scale setting.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dip2px(context, 15.0F));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtil2.dip2px(context, 260.0F));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 31)));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtil2.dip2px(context, 10.0F);
        scoreLayout.setLayoutParams(scoreParams);
        ratingView = new StarRatingView(context);
        View line1 = new View(context);
        View line2 = new View(context);
        // One LayoutParams object is shared by both divider lines (1dp wide, 8dp tall, 8dp on each
        // side), so changing it for one line changes the other too.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(context, 1.0F), DensityUtil2.dip2px(context, 8.0F));
        lineParams.leftMargin = DensityUtil2.dip2px(context, 8.0F);
        lineParams.rightMargin = DensityUtil2.dip2px(context, 8.0F);
        line1.setLayoutParams(lineParams);
        line1.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 145)));
        line2.setLayoutParams(lineParams);
        line2.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 97)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dip2px(context, 15.0F));
        downloadCountView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 42)));
        // The icon is optional: when loadDrawable returns null the download count shows text only,
        // with no trailing icon or extra padding.
        Drawable downloadCountIcon = BitmapUtils.loadDrawable(context, StringDecoder.decryptString(new byte[]{}, 196));
        if (downloadCountIcon != null) {
            // The drawable's minimum width and intrinsic height are already pixel values and are
            // passed through dip2px again, so a 12px-wide drawable on a 3x-density screen gets
            // bounds about 36px wide.
            downloadCountIcon.setBounds(0, 0, DensityUtil2.dip2px(context, downloadCountIcon.getMinimumWidth()), DensityUtil2.dip2px(context, downloadCountIcon.getIntrinsicHeight()));
            // The icon goes in the right slot, so it follows the count text, 4dp away.
            downloadCountView.setCompoundDrawables(null, null, downloadCountIcon, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtil2.dip2px(context, 4.0F));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dip2px(context, 15.0F));
        appSizeView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 26)));

        // Child order yields rating, divider, download count, divider, app size from left to
        // right.
        scoreLayout.addView(ratingView);
        scoreLayout.addView(line1);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(line2);
        scoreLayout.addView(appSizeView);

        buttonParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(context, 200.0F), DensityUtil2.dip2px(context, 41.0F));
        buttonParams.topMargin = DensityUtil2.dip2px(context, 20.0F);

        // Column order is icon, title, description, tip (added inside addTipView), then the score
        // row, so the tip appears directly where the description was once showTip hides it.
        addView(iconView);
        addView(tvTitle);
        addView(descView);
        addTipView();
        addView(scoreLayout);
    }

    /**
     * The tip starts GONE and takes no space until showTip is called; it is one bold 18dp line
     * with an ellipsis and 10dp horizontal padding.
     */
    private void addTipView() {
        tipView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10.0F);
        tipView.setLayoutParams(layoutParams);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tipView.setLines(1);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setPadding(DensityUtil2.dip2px(getContext(), 10.0F), 0, DensityUtil2.dip2px(getContext(), 10.0F), 0);
        tipView.setVisibility(GONE);
        addView(tipView, layoutParams);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Integer division by 1024 drops the remainder, so 5,000,000 gives 4882 and any size under
     * 1024 gives 0, followed by a decoded suffix string. Any exception while building or setting
     * the text is swallowed, leaving the previous text shown.
     */
    public void setAppSize(long size) {
        try {
            appSizeView.setText(size / 1024 + StringDecoder.decryptString(new byte[]{}, 143));
        } catch (Exception e) {
            // ignore
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String downloadCount) {
        downloadCountView.setText(downloadCount);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    /**
     * With a null listener nothing changes, so any listener set earlier stays active; otherwise
     * the wrapper forwards each click with the same view and AdClickInfo.
     */
    public void setIconClick(final ADWidgetClickListener listener) {
        if (listener != null && iconView != null) {
            iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
                @Override
                public void onClick(View view, AdClickInfo info) {
                    listener.onClick(view, info);
                }
            });
        }
    }

    /**
     * False uses INVISIBLE rather than GONE, so the row keeps its height and the views above it do
     * not shift.
     */
    public void setLlScoreState(boolean visible) {
        if (visible) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        // The score is passed unchanged to the rating view, which handles how it is drawn.
        ratingView.setRating(score);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The description is set to GONE so the tip takes its place in the column; no method here
     * makes the description visible again, so it stays hidden after this call.
     */
    public void showTip(SpannableStringBuilder tip) {
        tipView.setText(tip);
        tipView.setVisibility(VISIBLE);
        descView.setVisibility(GONE);
    }

    /**
     * Both sources are handed to the icon view's loadImage, as an alternative to setIcon with an
     * already decoded Bitmap.
     */
    public void setIconFile(byte[] iconBytes, File iconFile) {
        iconView.loadImage(iconBytes, iconFile);
    }

    /**
     * Same effect as setLlScoreState(false): the row is hidden but still reserves its space.
     */
    public void hideScore() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
