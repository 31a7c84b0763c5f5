/*
 * Builds the views that sit under an ad: a tag with an optional dislike button, an info row of
 * developer and version text plus three underlined links that open a popup, a rating-and-size row,
 * and an icon loader. initDimensions must run before the other builders, because it fills the
 * static pixel sizes (spacing4, spacing6 and the rest) that they read. Those statics are shared by
 * every instance, so the latest call's scaleFactor wins. A link tap stores its position in
 * clickIndex, which showReasonDialog then reads. Clicks on the tag, dislike button and info row go
 * to listeners inherited from AdBaseView.
 */
package com.vivo.mobilead.unified.base.view.bottominfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.choice.ChoiceDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdPopupView;
import com.vivo.ad.view.ClickableLinearLayout;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.widget.AdClickableView;
import com.vivo.mobilead.unified.base.view.widget.ClickAdView;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.imageloader.core.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public abstract class BottomInfoView extends AdBaseView {
    /**
     * Pixel sizes computed by initDimensions from a dp value times scaleFactor. Being static, they
     * are zero until the first initDimensions call, and any later call on any instance overwrites
     * them for all instances.
     */
    public static int spacing3;
    public static int spacing4;
    public static int spacing5;
    public static int spacing6;
    public static int spacing8;
    public static int spacing8Point67;
    public static int spacing12;
    public static int spacing10;
    public static int spacing13;
    public static int size37;
    public static int size44;
    public static int size50;
    public static int size53;
    public static int size60;
    public static int size66;
    public static int size71;
    public static int size98;
    public static int size100;
    public static int size144;
    public static int size212;
    public static int size783;
    /**
     * Popup created by the most recent showReasonDialog call; each call replaces it.
     */
    private AdPopupView reasonDialog;
    /**
     * Position of the last tapped link: 0, 1 or 2. The link's click listener writes it just before
     * showReasonDialog reads it.
     */
    private int clickIndex;

    public BottomInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomInfoView(Context context) {
        super(context);
    }

    /**
     * 初始化各种尺寸
     */
    @Override
    public void initDimensions(AdModel model, AdParams adParams) {
        // Each value is the dp number in its name multiplied by scaleFactor and then converted to
        // pixels. For example, with scaleFactor 1.5, spacing4 becomes dip2px(6).
        spacing3 = DensityUtil2.dip2px(context, scaleFactor * 3);

        spacing4 = DensityUtil2.dip2px(context, scaleFactor * 4);
        spacing5 = DensityUtil2.dip2px(context, scaleFactor * 5);
        spacing6 = DensityUtil2.dip2px(context, scaleFactor * 6);
        spacing8 = DensityUtil2.dip2px(context, scaleFactor * 8);
        spacing8Point67 = DensityUtil2.dip2px(context, scaleFactor * 8.67f);
        spacing10 = DensityUtil2.dip2px(context, scaleFactor * 10);
        spacing12 = DensityUtil2.dip2px(context, scaleFactor * 12);
        spacing13 = DensityUtil2.dip2px(context, scaleFactor * 13);
        DensityUtil2.dip2px(context, scaleFactor * 16);

        size37 = DensityUtil2.dip2px(context, scaleFactor * 37);
        size44 = DensityUtil2.dip2px(context, scaleFactor * 44);
        size50 = DensityUtil2.dip2px(context, scaleFactor * 50);
        size53 = DensityUtil2.dip2px(context, scaleFactor * 53);
        size60 = DensityUtil2.dip2px(context, scaleFactor * 60);
        size66 = DensityUtil2.dip2px(context, scaleFactor * 66);
        size71 = DensityUtil2.dip2px(context, scaleFactor * 71);
        size98 = DensityUtil2.dip2px(context, scaleFactor * 98);
        size100 = DensityUtil2.dip2px(context, scaleFactor * 100);
        size144 = DensityUtil2.dip2px(context, scaleFactor * 144);
        size212 = DensityUtil2.dip2px(context, scaleFactor * 212);
        size783 = DensityUtil2.dip2px(context, scaleFactor * 783);
    }

    /**
     * Passes null radii, so createFooterLayout falls back to the default 4dp tag corners.
     * isNeedReason becomes hasChoiceLayout and decides whether the dislike button is appended
     * after the tag.
     */
    public LinearLayout buildBottomLayout(final AdModel model, final AdParams adParams, boolean isNeedReason) {
        return createFooterLayout(model, adParams, isNeedReason, null);
    }

    @Override
    public LinearLayout createDefaultTagLayout(final AdModel model, final AdParams adParams) {
        // GradientDrawable corner radii are four x/y pairs, so eight equal values round all
        // corners alike. This 4dp radius is not multiplied by scaleFactor.
        float radius = DensityUtil2.dip2px(getContext(), 4);
        return createTagLayout(model, adParams, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /**
     * 构建包含标签和可选关闭按钮的 LinearLayout
     *
     * @param hasChoiceLayout 是否添加关闭按钮
     * @param radii           标签圆角大小的数组；为空时使用默认圆角
     * @return 返回 LinearLayout
     */
    public LinearLayout createFooterLayout(final AdModel model, final AdParams adParams, boolean hasChoiceLayout, float[] radii) {

        // Horizontal row, vertically centred, holding the tag first and then, optionally, the
        // dislike button to its right.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        {
            // The tag gets a fixed 15dp height that ignores scaleFactor, and a width that wraps
            // its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(context, 15));
            params.gravity = Gravity.CENTER;

            // A null or empty array falls back to the default corners. Any other array goes
            // straight to setCornerRadii, so it should hold the eight x/y values GradientDrawable
            // expects.
            if (radii != null && radii.length != 0) {
                linearLayout.addView(createTagLayout(model, adParams, radii), params);
            } else {
                linearLayout.addView(createDefaultTagLayout(model, adParams), params);
            }
        }

        {
            if (hasChoiceLayout) {

                // Both margins scale with scaleFactor: 7dp before the button and 13.67dp after it.
                int marginStart = DensityUtil2.dip2px(getContext(), scaleFactor * 7);
                int marginEnd = DensityUtil2.dip2px(getContext(), scaleFactor * 13.67f);

                RelativeLayout relativeLayout = createDislikeButton(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(relativeLayout, params);
                // The child keeps a reference to this same params object, so margins set after
                // addView still apply at the next layout pass.
                params.setMargins(marginStart, 0, marginEnd, 0);
            }
        }

        return linearLayout;
    }

    /**
     * With useOutline, the button gets 2dp padding, a 4dp-rounded coloured background and an
     * 11.3sp icon. Without it, the button gets 6dp padding, no background and an 8sp icon. Each
     * variant loads a different icon asset, and the icon size uses sp2px, so it follows the user's
     * font scale.
     */
    public RelativeLayout createDislikeButton(boolean useOutline) {
        int padding = DensityUtil2.dip2px(getContext(), useOutline ? 2 : 6);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        if (useOutline) {
            float radius = DensityUtil2.dip2px(getContext(), 4);
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 79))); // 设置背景颜色
            gradientDrawable.setCornerRadii(radii);
            relativeLayout.setBackgroundDrawable(gradientDrawable);
        }
        relativeLayout.setPadding(padding, padding, padding, padding);
        // Gives the icon-only button a description for screen readers.
        relativeLayout.setContentDescription(StringDecoder.decode(new byte[0], 194));

        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(BitmapUtils.getDrawable(getContext(),
                useOutline ? StringDecryptor.decryptString(new byte[0], 51) :
                        StringDecryptor.decryptString(new byte[0], 17)));
        int dislikeIconSize = DensityUtil2.sp2px(getContext(), useOutline ? 11.3f : 8);
        relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(dislikeIconSize, dislikeIconSize));


        // dislikeClickListener is read when the tap happens, not when the button is built, so it
        // only needs to be assigned before the user taps.
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeClickListener.onClick(v);// 点击操作
            }
        });

        return relativeLayout;
    }

    /**
     * Returns null when the model or its app info is missing, so callers must handle a null row.
     * handleTouchEvent picks between two ClickableLinearLayout subclasses that forward widget
     * clicks to adWidgetClickListener.
     */
    public LinearLayout buildAdInfoLayout(final AdModel model, boolean handleTouchEvent, final String sourceName, int maxWidth, int maxWidth2, int textColor, boolean showTextBackground) {
        if (model == null || model.getAppInfo() == null) {
            return null;
        }

        ClickableLinearLayout linearLayout;
        if (handleTouchEvent) {
            linearLayout = new AdClickableView(context);
        } else {
            linearLayout = new ClickAdView(context);
        }


        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        AdAppInfo adAppInfo = model.getAppInfo();

        // One LayoutParams object, a 0.5dp by 10dp divider with spacing4 on both sides, is shared
        // by every divider in the row. Changing it resizes all dividers together.
        int verticalBarHeight = DensityUtil2.dip2px(context, 10);
        int verticalBarWidth = DensityUtil2.dip2px(context, 0.5f);
        LinearLayout.LayoutParams verticalBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        verticalBar.height = verticalBarHeight;
        verticalBar.width = verticalBarWidth;
        verticalBar.leftMargin = verticalBar.rightMargin = spacing4;

        // The developer name is added only when non-empty. It is capped at maxWidth, ellipsized at
        // the end and followed by a divider.
        if (!TextUtils.isEmpty(adAppInfo.getDeveloper())) {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setMaxWidth(maxWidth);
            textView.setText(adAppInfo.getDeveloper());
            linearLayout.addView(textView);
            if (showTextBackground) {
                // Shadow radius 4, y offset 4, colour 0x4D000000, which is black at alpha 77/255
                // (about 30%), so light text stays readable over images.
                textView.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View v = new View(context);
            v.setBackgroundColor(textColor);
            linearLayout.addView(v, verticalBar);
        }

        // The version is added only when non-empty. It is capped by maxWidth2 and shown with a
        // fixed prefix before the version name.
        if (!TextUtils.isEmpty(adAppInfo.getVersionName())) {

            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setMaxWidth(maxWidth2);
            String version = adAppInfo.getVersionName();
            textView.setText(StringDecoder.decode(new byte[0], 15) + version);
            linearLayout.addView(textView);
            if (showTextBackground) {
                textView.setShadowLayer(4, 0, 4, 0x4D000000);
            }
            View v = new View(context);
            v.setBackgroundColor(textColor);
            linearLayout.addView(v, verticalBar);
        }

        // 三个可点击的链接文字，点击后按序号打开弹窗
        TextView firstLinkView;
        // The three links are always added, even when both the developer and the version are
        // absent, so the row is never empty.
        TextView secondLinkView;
        TextView thirdLinkView;

        {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setText(StringDecoder.decode(new byte[0], 67));
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, which underlines the link while keeping the
            // existing paint flags.
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // clickIndex is set first, the click is reported with sourceName, and then the
                    // popup opens on page 0.
                    clickIndex = 0;
                    AdReporter.reportLinkClick(model, sourceName);
                    showReasonDialog();
                }
            });
            linearLayout.addView(textView);
            View v = new View(context);
            v.setBackgroundColor(textColor);
            // Dividers go between links only: the first and second links get one, the third does
            // not.
            linearLayout.addView(v, verticalBar);
            firstLinkView = textView;
        }

        {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setText(StringDecryptor.decryptString(new byte[0], 219));
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selects page 1 of the popup for the second link.
                    clickIndex = 1;
                    AdReporter.reportLinkClick(model, sourceName);
                    showReasonDialog();
                }
            });
            linearLayout.addView(textView);

            View v = new View(context);
            v.setBackgroundColor(textColor);
            linearLayout.addView(v, verticalBar);
            secondLinkView = textView;
        }

        {
            TextView textView = new TextView(context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            textView.setTextColor(textColor);
            textView.setText(StringDecryptor.decryptString(new byte[0], 4));
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selects page 2 of the popup for the third link.
                    clickIndex = 2;
                    AdReporter.reportLinkClick(model, sourceName);
                    showReasonDialog();
                }
            });
            linearLayout.addView(textView);
            thirdLinkView = textView;
        }
        // Taps on the row outside the links, which consume their own clicks, reach
        // adWidgetClickListener.
        linearLayout.setOnADWidgetClickListener(adWidgetClickListener);
        if (showTextBackground) {
            // The links get the same shadow that the developer and version text received inline,
            // so the whole row matches.
            thirdLinkView.setShadowLayer(4, 0, 4, 0x4D000000);
            secondLinkView.setShadowLayer(4, 0, 4, 0x4D000000);
            firstLinkView.setShadowLayer(4, 0, 4, 0x4D000000);
        }

        return linearLayout;
    }

    /**
     * Uses the inherited adModel and adParams fields, not the model passed to buildAdInfoLayout,
     * and does nothing when adModel is null. It builds a fresh popup on every tap with an empty
     * source tag when adParams is null, and shows it at the page in clickIndex.
     */
    private void showReasonDialog() {
        if (adModel == null) return;
        reasonDialog = new AdPopupView(getContext(), adModel, adParams == null ? "" : adParams.getSourceAppend());
        if (!reasonDialog.isShowing()) {
            reasonDialog.show(clickIndex);
        }
    }

    /**
     * 返回广告对应的应用名称，没有时返回空字符串
     */
    public String getAppName(AdModel adModel) {
        // Picks the name in priority order: app info for app ads, then quick-app (rpk) info, then
        // normal app info. It keeps the empty string when adModel is null or none of these
        // applies.
        String appName = "";
        if (adModel != null) {
            if (AdTypeUtils.isAppAd(adModel)) {
                appName = adModel.getAppInfo().getName();
            } else if (adModel.getRpkAppInfo() != null) {
                appName = adModel.getRpkAppInfo().getName();
            } else if (adModel.getNormalAppInfo() != null) {
                appName = adModel.getNormalAppInfo().getName();
            }
        }
        return appName;

    }

    @Override
    public LinearLayout createRatingLayout(AdAppInfo adAppInfo) {
        // Returns null without app info. Rating visibility comes from the inherited adModel, which
        // must therefore be set. The row is star, score, divider, description, divider when the
        // rating is visible, and then the download size in every case.
        if (adAppInfo == null) return null;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params;

        if (adModel.isRatingVisible() && adAppInfo != null) {

            Bitmap starBitmap = BitmapUtils.getBitmap(context, StringDecoder.decode(new byte[0], 97));
            ImageView starView = new ImageView(context);
            int starSize = DensityUtil2.sp2px(context, scaleFactor * 9);
            params = new LinearLayout.LayoutParams(starSize, starSize);
            starView.setImageBitmap(starBitmap);
            linearLayout.addView(starView, params);

            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 43)));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleFactor);
            // Rounds the score to one decimal: 4.26 becomes round(42.6) = 43, which gives 4.3
            // after dividing by 10 as a float.
            tv.setText("" + (((float) Math.round(adAppInfo.getScore() * 10)) / 10));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil2.dip2px(getContext(), 1 * scaleFactor), 0, 0, 0);
            linearLayout.addView(tv, params);

            {//竖线
                View verticalLine = new View(getContext());
                verticalLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 10)));
                // Each divider is 1dp wide and spacing6 tall, with spacing6 margins on both sides.
                params = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 1), spacing6);
                params.setMargins(spacing6, 0, spacing6, 0);
                linearLayout.addView(verticalLine, params);
            }

            TextView appNameTextView = new TextView(getContext());
            appNameTextView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 186)));
            appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleFactor);
            appNameTextView.setText(getAppDescription(adAppInfo));
            appNameTextView.setLines(1);
            Drawable drawable = BitmapUtils.getDrawable(context,
                    StringDecoder.decode(new byte[0], 46));
            if (drawable != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set
                // from the drawable's minimum width and intrinsic height, each run through dip2px.
                drawable.setBounds(0, 0, DensityUtil2.dip2px(getContext(), drawable.getMinimumWidth()), DensityUtil2.dip2px(getContext(), drawable.getIntrinsicHeight()));
                appNameTextView.setCompoundDrawables(drawable, null, null, null);
                appNameTextView.setCompoundDrawablePadding(spacing4);
            }

            linearLayout.addView(appNameTextView);

            {//竖线
                View verticalLine = new View(getContext());
                verticalLine.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 211)));
                params = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 1), spacing6);
                params.setMargins(spacing6, 0, spacing6, 0);
                linearLayout.addView(verticalLine, params);
            }
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[0], 178)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scaleFactor);
        // Long division by 1024 truncates: 5,000,000 becomes 4882, and the fixed suffix is then
        // appended.
        textView.setText(adAppInfo.getSize() / 1024L + StringDecoder.decode(new byte[0], 67));
        textView.setLines(1);
        linearLayout.addView(textView);

        return linearLayout;
    }


    /**
     * Returns a TagView with its corners set from radiusArray, which should hold eight x/y values.
     * horizontalPadding scales with scaleFactor, and vertical padding is zero.
     */
    public LinearLayout createTagLayout(final AdModel model, final AdParams adParams, float[] radiusArray) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 27)));// 背景色
        gradientDrawable.setCornerRadii(radiusArray);
        TagView tagView = new TagView(getContext());
        tagView.setTextStyle(10, -1);

        int horizontalPadding = DensityUtil2.dip2px(getContext(), 4 * scaleFactor);
        tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        tagView.setTagBackground(gradientDrawable);

        if (model != null) {
            // Ads with a non-empty choice list get the choice variant of the tag (last argument
            // true). Both branches look up the logo bitmap in DiskCache by the model's logo key.
            if (model.getChoiceItems() != null && !model.getChoiceItems().isEmpty()) {
                tagView.bindTagWithChoice(DiskCache.getInstance().getBitmap(model.getAdLogo()), model.getAdText(), model.getTagText(), true);
            } else {
                tagView.bindTag(DiskCache.getInstance().getBitmap(model.getAdLogo()), model.getAdText(), model.getTagText());
            }
            // A tap opens a ChoiceDialog for this model and passes through the inherited dismiss
            // and show listeners. The source tag is empty when adParams is null.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getContext()).setModel(model);
                    builder
                            .setSourceTag(adParams == null ? "" : adParams.getSourceAppend())
                            .setOnDismissListener(dismissListener)
                            .setOnShowListener(showListener)
                            .show2();
                }
            });
        } else {
            // Without a model, the tag shows no logo, empty ad text and a fixed tag label, and has
            // no click listener.
            tagView.bindTag(null, "", StringDecryptor.decryptString(new byte[0], 103));
        }

        return tagView;
    }


    /**
     * Loads src through ImageLoader. Each result is posted to this view's message queue, so
     * adImageView is only touched on the UI thread, and a null adImageView is skipped.
     */
    public void loadIconImage(final AdImageView adImageView, String src) {
        ImageLoader.getInstance().load(src, new ImageLoadCallback() {
            @Override
            public void onGifLoaded(String url, byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (adImageView != null) {
                            // In the GIF path, the rounded overlay colour is set before the GIF
                            // data is handed to the view.
                            adImageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decryptString(new byte[0], 75)));
                            adImageView.setGifImage(bytes, file);
                        }
                    }
                });
            }

            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {

                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (adImageView != null) {
                            // In the still-image path, the decoded bitmap is set directly, with no
                            // overlay colour.
                            adImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
