/*
 * Builds one ad card shared by banner, splash and interstitial layouts: a white rounded frame
 * holding an image, title, description and action button in a row or a column, with a close area
 * on top. The constructor wires every clickable part to one listener that forwards the click info,
 * and the close area forwards to onClose. onShow fires once, on the first attach to a window.
 * setListener may come after construction, because every callback reads the field only when it
 * fires.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.CloseAreaWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;
import com.vivo.mobilead.unified.base.view.widget.ClickAdView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpAdView;

/**
 * 横幅、开屏、插屏共用的广告内容：图片、标题、描述、行动按钮与关闭（×）；
 * 首次显示时 onShow，点击（带点击信息）与关闭交给 {@link Listener}
 */
public class AdContentView extends FrameLayout {

    /**
     * Callbacks supplied by the host; each one is skipped while no listener is set.
     */
    public interface Listener {
        void onShow();

        void onClick(AdClickInfo clickInfo);

        void onClose();
    }

    /** 横向一行（横幅） */
    public static final int STYLE_ROW = 0;
    /** 纵向大图（开屏、插屏） */
    public static final int STYLE_CARD = 1;

    private final AdModel adModel;
    private final NativeJumpAdView imageView;
    private final TextView closeView;
    private Listener listener;
    /**
     * Guards onShow so that attaching the view again, for example after it moves between parents,
     * does not report another show.
     */
    private boolean shown;

    /**
     * STYLE_ROW puts a 48dp image, stretching text and the button side by side; any other value,
     * including STYLE_CARD, stacks them, with the image taking the leftover height. A null adModel
     * gives an empty title and description.
     */
    public AdContentView(Context context, AdModel adModel, int style) {
        super(context);
        this.adModel = adModel;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        setBackground(bg);

        ClickAdView body = new ClickAdView(context);
        body.setOrientation(style == STYLE_ROW ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        body.setPadding(pad, pad, pad, pad);

        // Created with 6dp, the same size as the frame's corner radius.
        imageView = new NativeJumpAdView(context, dp(6));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (style == STYLE_ROW) {
            body.addView(imageView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        } else {
            // Zero height with weight 1 lets the image fill whatever height the text and button
            // leave in the column.
            body.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int tp = dp(8);
        texts.setPadding(tp, tp, tp, tp);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.BLACK);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(adModel == null ? "" : adModel.getTitle());
        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setTextColor(Color.DKGRAY);
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(adModel == null ? "" : adModel.getDescription());
        texts.addView(title);
        texts.addView(desc);
        // In a row the text block gets width 0 and weight 1, so it fills the space between image
        // and button and long titles end in an ellipsis.
        body.addView(texts, style == STYLE_ROW
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AdGatedChainView button = new AdGatedChainView(context);
        button.initStyle();
        button.setText(adModel);
        button.setPadding(dp(14), 0, dp(14), 0);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(32));
        // Centred vertically beside the row, or horizontally under the column.
        bp.gravity = style == STYLE_ROW ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL;
        body.addView(button, bp);
        // The body fills the frame; the close area is added after it, so it lies on top in the
        // top-end corner.
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeView = new CloseAreaWidgetView(context);
        addView(closeView, new LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.END));

        // One listener shared by body, image and button, so each reports its own click info
        // through the same onClick.
        ADWidgetClickListener clickListener = new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                if (listener != null) {
                    listener.onClick(adClickInfo);
                }
            }
        };
        body.setOnADWidgetClickListener(clickListener);
        imageView.setOnADWidgetClickListener(clickListener);
        button.setOnAWClickListener(clickListener);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /**
     * A null bitmap keeps the current image.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /** 关闭按钮的文字（如开屏的“跳过 N”） */
    public TextView getCloseView() {
        return closeView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // shown is set even when no listener exists, so a listener set after the first attach
        // never receives onShow.
        if (!shown) {
            shown = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * Converts dp to pixels at the current density and truncates, so 8dp at density 2.75 gives 22.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
