/*
 * Builds a white rounded card in code. It has a vertical clickable body with a one-line title, a
 * two-line description and an action button, plus a close area pinned to the top right corner.
 * Clicks on the body or the button share one listener that forwards to the Callback with the click
 * info, and the close area forwards onClose. onShow fires once, the first time the card is
 * attached to a window.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.CloseAreaWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;
import com.vivo.mobilead.unified.base.view.widget.ClickAdView;

/**
 * vivo 自有广告源的模板广告视图：标题、描述、行动按钮与关闭；首次显示时曝光，点击与关闭交给 {@link Callback}
 */
public class VivoExpressCardView extends VivoNativeExpressView {

    public interface Callback {
        void onShow(VivoExpressCardView view);

        void onClick(VivoExpressCardView view, AdClickInfo clickInfo);

        void onClose(VivoExpressCardView view);
    }

    private final AdModel adModel;
    private final ClickAdView body;
    private final AdGatedChainView actionButton;
    private final CloseAreaWidgetView closeView;
    /**
     * Read when each event happens, not at construction, so setCallback may be called after the
     * constructor and before the card is shown. Events that arrive with no callback set are
     * dropped.
     */
    private Callback callback;
    /**
     * Keeps onShow to a single call even when the card is detached and attached to a window again.
     */
    private boolean shown;

    public VivoExpressCardView(Context context, AdParams adParams, IBidding bidding, AdModel adModel) {
        super(context, adParams, bidding);
        this.adModel = adModel;
        // Every size passes through dp, so 12 becomes 12 density-independent pixels for the
        // current screen, for example 36 px at density 3.
        int pad = dp(12);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        setBackground(bg);

        body = new ClickAdView(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // A null model gives an empty title and description, while the action button still
        // receives the null model.
        title.setText(adModel == null ? "" : adModel.getTitle());
        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        desc.setTextColor(Color.DKGRAY);
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(adModel == null ? "" : adModel.getDescription());
        actionButton = new AdGatedChainView(context);
        actionButton.initStyle();
        actionButton.setText(adModel);
        body.addView(title);
        body.addView(desc);
        // The button is wrap-content wide and 32 dp high, right-aligned in the body, with 8 dp
        // above it and 16 dp of side padding.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(32));
        buttonParams.gravity = Gravity.END;
        buttonParams.topMargin = dp(8);
        actionButton.setPadding(dp(16), 0, dp(16), 0);
        body.addView(actionButton, buttonParams);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        closeView = new CloseAreaWidgetView(context);
        // Added after the body, so the frame layout draws it on top of the body.
        addView(closeView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));

        ADWidgetClickListener clickListener = new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                if (callback != null) {
                    callback.onClick(VivoExpressCardView.this, adClickInfo);
                }
            }
        };
        body.setOnADWidgetClickListener(clickListener);
        actionButton.setOnAWClickListener(clickListener);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose(VivoExpressCardView.this);
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before calling back, so a callback that reattaches the view does not fire show
        // again.
        if (!shown) {
            shown = true;
            if (callback != null) {
                callback.onShow(this);
            }
        }
    }

    private int dp(float dp) {
        // Uses the view's own resources, so the conversion follows the display metrics of the
        // card's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
