/*
 * A horizontal row with a five-star rating bar followed by a download-count label, both centred
 * vertically. The view only displays values: callers push them in through the two setters, and no
 * state is kept beyond the child views.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 应用评分（五星）与下载次数
 */
public class AppRatingView extends LinearLayout {
    private final RatingBar ratingBar;
    private final TextView downloadText;

    public AppRatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Uses the platform's small rating bar style; setIsIndicator makes the bar display-only,
        // so touches cannot change the rating.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        downloadText = new TextView(context);
        // Uses 11 sp, so this label follows the user's font scale.
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(downloadText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(float rating) {
        // The bar shows the value against five stars; limits and steps follow RatingBar's own
        // rules.
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadText.setText(text);
    }
}
