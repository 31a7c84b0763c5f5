/*
 * Builds the whole dialog body in the constructor: a vertical white card with 8 dp corners holding
 * the title, the content and a horizontal button row. Callers set texts and click handling through
 * the getters, and getDefaultLayoutParams gives the card a width of 280 dp. In the single-button
 * style the left button is still created but never added, so its getter returns a detached view.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The dialog body built in code: title, content, and one or two buttons. */
public class DialogContentLayout extends LinearLayout {
    public enum Style {
        TWO_BUTTONS,
        SINGLE_BUTTON
    }

    private final TextView titleTextView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogContentLayout(Context context) {
        this(context, Style.TWO_BUTTONS);
    }

    public DialogContentLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        // 16 dp of padding on every side of the card.
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        setBackground(background);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setGravity(Gravity.CENTER);
        addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 12 dp above and 16 dp below separate the content from the title and the buttons.
        contentParams.topMargin = dp(12);
        contentParams.bottomMargin = dp(16);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.DKGRAY);
        // The right button takes the accent colour and is the only one shown in SINGLE_BUTTON.
        rightButton = button(context, Color.rgb(0x41, 0x5f, 0xff));
        if (style != Style.SINGLE_BUTTON) {
            // Zero width with weight 1 splits the row evenly: with two buttons each takes half,
            // and a single button takes the full width.
            buttons.addView(leftButton, new LayoutParams(0, dp(40), 1f));
        }
        buttons.addView(rightButton, new LayoutParams(0, dp(40), 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    private int dp(float value) {
        // The cast truncates toward zero: at density 1.5, 16 dp is 24 px, while 5 dp is 7.5 and
        // becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Plain ViewGroup params for the caller's container; only the width is fixed, at 280 dp.
     */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
