/*
 * A horizontal ad label row made of a 12 dp square logo, an ad text, a tag text and a choice mark,
 * in that order. bindTagWithChoice fills them and hides each part that has no content, so an empty
 * binding leaves only the row's background. The other bind and style methods just forward to
 * bindTagWithChoice or setTextStyle, so a change to either of those affects all callers.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 广告标识：广告来源图标、广告字样与标签文字，可带“选择”标记
 */
public class TagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView adTextView;
    private final TextView tagTextView;
    private final TextView choiceView;

    public TagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        adTextView = new TextView(context);
        tagTextView = new TextView(context);
        choiceView = new TextView(context);
        // Converts 12 dp to pixels for both sides of the logo; e.g. at density 3 it is 36 pixels.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(logoView, new LayoutParams(size, size));
        addView(adTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tagTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(choiceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        choiceView.setText("\u00d7");
        // Stays hidden until a bind asks for it.
        choiceView.setVisibility(GONE);
    }

    /** 文字大小（sp）与颜色 */
    public void setTextStyle(int textSizeSp, int color) {
        // The logo is not in this loop, so text size never changes its fixed size.
        for (TextView tv : new TextView[]{adTextView, tagTextView, choiceView}) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setTextColor(color);
        }
    }

    public void setTextSizeAndColor(int textSizeSp, int color) {
        setTextStyle(textSizeSp, color);
    }

    public void setTagBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void bindTag(Bitmap logo, String adText, String tagText) {
        // Always hides the choice mark.
        bindTagWithChoice(logo, adText, tagText, false);
    }

    public void bindTagWithChoice(Bitmap logo, String adText, String tagText, boolean showChoice) {
        logoView.setImageBitmap(logo);
        // A null logo clears the image and hides the logo view.
        logoView.setVisibility(logo == null ? GONE : VISIBLE);
        adTextView.setText(adText);
        // Null or empty text hides its view with GONE, so the remaining parts close up with no
        // gap.
        adTextView.setVisibility(TextUtils.isEmpty(adText) ? GONE : VISIBLE);
        tagTextView.setText(tagText);
        tagTextView.setVisibility(TextUtils.isEmpty(tagText) ? GONE : VISIBLE);
        choiceView.setVisibility(showChoice ? VISIBLE : GONE);
    }

    public void setTagData(Bitmap logo, String adText, String tagText, boolean showChoice) {
        bindTagWithChoice(logo, adText, tagText, showChoice);
    }
}
