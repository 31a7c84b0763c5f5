/*
 * Builds a fixed-size ad card whose layout depends on the ad model it is given. bindData is the
 * entry point. It recreates the shared child views in initViews, then picks one of four builders:
 * compact app details, horizontal app row, text only, or image background. After that it adds the
 * close button and the optional button and close-area widgets, and registers the card. Every
 * builder reuses the same field views (titleView, mainImage, actionLayout, downloadButton), so
 * initViews must run before a builder on each bind. Clicks reach adViewListener as ad clicks,
 * button clicks or close clicks.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdWidgetConfig;
import com.vivo.ad.model.ImageMaterial;
import com.vivo.ad.view.AppDetailInfoView;
import com.vivo.ad.view.CloseAreaWidgetView;
import com.vivo.ad.view.GifRoundImageView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdClickContextView;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpAdView;
import com.vivo.mobilead.util.AdUrlUtil;
import com.vivo.mobilead.util.AppInfoUtil;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ScreenUtil;
import com.vivo.mobilead.util.TitleTextUtil;
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.WidgetAttachUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeCardView extends BaseAdView implements S8View {

    /**
     * Ad from the latest bindData call, read by the click listeners when they report. It is null
     * until the first bind.
     */
    private AdModel adModel;

    private String lookupKey = StringDecoder.decode(new byte[]{}, 201);

    private String lookupKeyB = StringDecryptor.decryptString(new byte[]{}, 72);

    private String lookupKeyC = StringDecoder.decode(new byte[]{}, 32);

    private TextView titleView;
    private TextView subtitleView;

    /**
     * Square icon used only by the two app layouts. It gets a generated id so the text column can
     * be placed right of it.
     */
    private NativeJumpAdView mainImage;
    private ImageView closeIcon;
    private ImageView sourceIcon;
    private TextView countText;
    private TextView descText;
    private ImageView arrowIcon;

    private TextView developerText;
    private TextView sizeText;
    private TextView infoText;

    private AdClickContextView dislikeView;
    private CloseAreaWidgetView iconWidget;

    private RelativeLayout iconLayout;
    private RelativeLayout container;
    /**
     * Right-hand holder for downloadButton and the optional button widget. Its generated id lets
     * each layout's text column stop LEFT_OF it.
     */
    private RelativeLayout actionLayout;
    private AppDetailInfoView buttonView;
    private AdGatedChainView downloadButton;

    // Receives the blurred cover image and shows it, rounded, as the card background.
    private static class BlurCallback implements BlurUtil.OnBitmapBlurListener {
        /**
         * Weak references let a slow blur finish after the card or its context is gone without
         * keeping them alive; in that case the callback does nothing.
         */
        private WeakReference<NativeCardView> cardRef;
        private WeakReference<Context> contextRef;
        /**
         * Unblurred input, kept as the fallback background when blurring fails.
         */
        private Bitmap bitmap;

        public BlurCallback(NativeCardView view, Context context, Bitmap input) {
            cardRef = new WeakReference<>(view);
            contextRef = new WeakReference<>(context);
            bitmap = input;
        }

        @Override
        public void onSuccess(Bitmap blurred, float scale) {
            NativeCardView view = cardRef.get();
            Context context = contextRef.get();
            if (view != null && context != null) {
                // Each side is divided by the scale the blur reports to restore the size. With a
                // reported scale of 0.5, a 495x135 result grows back to 990x270;
                // buildBackgroundLayout passes 1f.
                Bitmap scaled = Bitmap.createScaledBitmap(blurred, (int) (blurred.getWidth() / scale), (int) (blurred.getHeight() / scale), true);
                // The blurred image is cut to a 16dp corner radius and replaces the rounded color
                // background that initViews set on the card.
                Bitmap rounded = view.createRoundedBitmap(scaled, DensityUtil2.dpToPx(context, 16f));
                view.setBackground(new BitmapDrawable(context.getResources(), rounded));
            }
        }

        @Override
        public void onFail(Exception e) {
            NativeCardView view = cardRef.get();
            Context context = contextRef.get();
            // On failure the unblurred scaled copy is shown instead, rounded the same way; nothing
            // happens if that copy is null.
            if (view != null && context != null && bitmap != null) {
                Bitmap rounded = view.createRoundedBitmap(bitmap, DensityUtil2.dpToPx(context, 16f));
                view.setBackground(new BitmapDrawable(context.getResources(), rounded));
            }
        }
    }

    /**
     * Reports clicks on downloadButton, the button widget and the widgets from WidgetAttachUtil as
     * button clicks for the bound ad.
     */
    private final ADWidgetClickListener widgetClickListener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo info) {
            if (adViewListener != null) {
                adViewListener.onButtonClick(adModel, info);
            }
        }
    };

    /**
     * Shared by closeIcon and the close-area widget. bindIconView moves it from the icon to the
     * widget so only one of them reports a close.
     */
    private final OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adViewListener != null) {
                adViewListener.onCloseClick();
            }
        }
    };


    public NativeCardView(Context context) {
        this(context, null);
    }

    public NativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates no children; the card's views are built only when bindData runs.
     */
    public NativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recreates every shared child view for a fresh bind. removeAllViews runs first so a rebind
     * does not stack a second layout on the first. Each builder decides which of these views it
     * actually adds.
     */
    private void initViews(Context context) {
        removeAllViews();
        // Taps not consumed by a child count as ad clicks. If building the detailed click info
        // throws, the empty AdClickInfo created above is reported instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adViewListener != null) {
                    AdClickInfo info = new AdClickInfo();
                    try {
                        // Build the click info from the recorded touch points
                        info = AdClickInfo.create(downX, downY, upX, upY, false, ClickMode.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignored) {
                    }
                    adViewListener.onAdClick(adModel, info);
                }
            }
        });
        // Default rounded background. For image ads, BlurCallback may later replace it with the
        // blurred cover.
        setBackground(DrawableUtils.createRoundedBackground(getContext(), 16, StringDecryptor.decryptString(new byte[]{}, 226)));

        mainImage = new NativeJumpAdView(context, DensityUtil2.dpToPx(context, 15));
        // 60dp square with 14dp above and below, so 14 + 60 + 14 = 88dp fits inside the 90dp
        // default height.
        int imageSize = DensityUtil2.dpToPx(context, 60);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        int margin = DensityUtil2.dpToPx(context, 14);
        imageParams.leftMargin = DensityUtil2.dpToPx(context, 15);
        imageParams.topMargin = margin;
        imageParams.bottomMargin = margin;
        mainImage.setLayoutParams(imageParams);
        mainImage.setId(ViewIdUtil.generateViewId());
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps are reported as ad clicks using the info the icon view supplies, not through
        // the card's own listener.
        mainImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo info) {
                if (adViewListener != null) {
                    adViewListener.onAdClick(adModel, info);
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        sourceIcon = new ImageView(context);
        LinearLayout.LayoutParams sourceIconParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context, 8), DensityUtil2.dpToPx(context, 9));
        sourceIconParams.rightMargin = DensityUtil2.dpToPx(context, 3);
        sourceIcon.setImageDrawable(BitmapUtils.getDrawable(context, StringDecryptor.decryptString(new byte[]{}, 113)));
        sourceIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        sourceIcon.setLayoutParams(sourceIconParams);

        countText = new TextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        countText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 179)));
        countText.setSingleLine();
        countText.setIncludeFontPadding(false);

        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 39)));
        descText.setSingleLine();
        descText.setAlpha(0.7f);
        descText.setIncludeFontPadding(false);

        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(BitmapUtils.getDrawable(context, StringDecryptor.decryptString(new byte[]{}, 33)));
        LinearLayout.LayoutParams arrowIconParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context, 7.42f), DensityUtil2.dpToPx(context, 7.40f));
        arrowIconParams.leftMargin = DensityUtil2.dpToPx(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(arrowIconParams);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setAlpha(0.5f);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        developerText = new TextView(context);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        developerText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 224)));
        developerText.setSingleLine();
        developerText.setAlpha(0.5f);

        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 60)));
        sizeText.setSingleLine();
        sizeText.setAlpha(0.5f);

        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        infoText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 80)));
        infoText.setSingleLine();
        infoText.setEllipsize(TextUtils.TruncateAt.END);

        // Fills the height and sits 15dp from the right edge, with downloadButton centered
        // vertically inside it. The background and text layouts re-add it with params of their
        // own, which replace these.
        actionLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(-2, -1);
        downloadButton = new AdGatedChainView(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-2, -2);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadButton.setLayoutParams(buttonParams);
        actionLayout.setId(ViewIdUtil.generateViewId());
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.rightMargin = DensityUtil2.dpToPx(context, 15);
        actionLayout.setLayoutParams(actionParams);
        actionLayout.addView(downloadButton);
        // Until bindDislikeView runs, button clicks reach onButtonClick through
        // widgetClickListener.
        downloadButton.setOnAWClickListener(widgetClickListener);
    }

    @Override
    public int getDefaultWidth() {
        // Width is the smaller of 360dp and the shorter screen side, minus 15dp on each side. At 3
        // px per dp on a 1080x2340 screen: min(1080, 1080) - 2*45 = 990px. At 2 px per dp on a
        // 720-wide screen: min(720, 720) - 60 = 660px.
        return Math.min(DensityUtil2.dpToPx(getContext(), 360), Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight())) - (2 * DensityUtil2.dpToPx(getContext(), 15));
    }

    @Override
    public int getDefaultHeight() {
        // 90dp tall. Every container uses this height, and it is also the blur target height.
        return DensityUtil2.dpToPx(getContext(), 90);
    }

    @Override
    public void bindData(AdModel adModel, int adType) {
        // The model is stored before initViews, so the card-wide click listener created there
        // reports this ad.
        this.adModel = adModel;

        initViews(getContext());

        // App, appointment and quick-app ads get an icon-and-text row; the compact variant is used
        // when app details exist. Other ads use the text layout when there is no image URL (null
        // material, null list or empty list), and the image background layout otherwise.
        if (adModel.isAppAd() || adModel.isAppointmentAd() || adModel.isQuickAppAd()) {
            if (AppInfoUtil.hasAppDetails(adModel)) {
                buildCompactLayout(adModel);
            } else {
                buildHorizontalLayout(adModel);
            }
        } else {
            ImageMaterial imageMaterial = adModel.getImageMaterial();
            boolean noImage = imageMaterial == null || imageMaterial.getImageUrls() == null || imageMaterial.getImageUrls().size() <= 0;

            if (noImage) {
                buildTextLayout(adModel);
            } else {
                buildBackgroundLayout(adModel);
            }
        }

        // Order matters. bindIconView resizes closeIcon and adds to iconLayout, so initCloseButton
        // must run first. bindDislikeView needs actionLayout and downloadButton from initViews.
        initCloseButton();
        bindDislikeView(adModel);
        bindIconView(adModel);
        pendingData = null;
        // Registration comes last, after every child view of this bind exists.
        registerAdView(this, adModel);
    }

    /**
     * Image ad layout. A default-size FrameLayout with its own rounded background holds a 52dp
     * band centered vertically, with white title and description on the left and the action button
     * on the right. The cover comes only from DiskCache; if it is not cached, the card keeps its
     * plain backgrounds.
     */
    private void buildBackgroundLayout(AdModel adModel) {
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        frameLayout.setBackground(DrawableUtils.createRoundedBackground(context, 16, StringDecryptor.decryptString(new byte[]{}, 105)));
        addView(frameLayout, frameParams);

        container = new RelativeLayout(context);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        // initViews made the title black, so each image bind restyles it white and bold with a
        // shadow so it reads over the photo.
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4, 0, 4, Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 40)));

        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decode(new byte[]{}, 194)));
        // initViews left the subtitle at 0.5 alpha; here it is shown fully opaque over the image.
        subtitleView.setAlpha(1F);

        textLayout.addView(titleView);
        textLayout.addView(subtitleView);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = DensityUtil2.dpToPx(context, 24);
        int margin = DensityUtil2.dpToPx(context, 27);
        textParams.topMargin = margin;
        textParams.bottomMargin = margin;
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF keeps long text from running under the button. It works because actionLayout is
        // added to this same container with its generated id.
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        container.addView(textLayout, textParams);

        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(-2, -2);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = DensityUtil2.dpToPx(context, 15);

        container.addView(actionLayout, actionParams);

        // Each builder runs initStyle, updateState and setText on downloadButton in this order
        // after placing it.
        downloadButton.initStyle();
        downloadButton.updateState();
        downloadButton.setText(adModel);

        ImageMaterial imageMaterial = adModel.getImageMaterial();
        if (imageMaterial != null) {
            TitleTextUtil.setTitle(getContext(), adModel, titleView, imageMaterial.getTitle());
            List<String> images = imageMaterial.getImageUrls();
            if (images != null && !images.isEmpty()) {
                String imageUrl = images.get(0);
                // Only the disk cache is read here and no network load starts, so an image that is
                // not yet cached leaves the card without a cover.
                Bitmap bitmap = DiskCache.getInstance().getBitmap(imageUrl);
                if (bitmap != null) {
                    // The sharp image fills the 52dp band. A blurred copy sized to the whole card
                    // becomes the card background once BlurCallback runs.
                    container.setBackground(new BitmapDrawable(bitmap));
                    Bitmap blurredBitmap = BlurUtil.scaleBitmap(bitmap, getDefaultWidth(), getDefaultHeight());
                    // Blurs with scale 1 and radius 50. The same scaled copy is handed to the
                    // callback as the fallback for a failed blur.
                    BlurUtil.blur(blurredBitmap, 1f, 50, new BlurCallback(this, context, blurredBitmap));
                }
            }
        }

        subtitleView.setText(getAdDescription(adModel));

        int containerHeight = DensityUtil2.dpToPx(context, 52);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(getDefaultWidth(), containerHeight);
        // 52dp centered in the 90dp frame leaves 19dp above and below the band.
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(container, containerParams);

        // The returned widget replaces attachedWidget. Here it attaches to the whole frame, while
        // the other layouts attach to their text column.
        attachedWidget = WidgetAttachUtil.attach(
                getContext(),
                frameLayout,
                adModel,
                attachedWidget,
                widgetClickListener);
    }

    /**
     * Returns a new bitmap of the same size whose corners outside the rounded rectangle are
     * transparent. The rounded rectangle is drawn first as a mask, and SRC_IN then keeps source
     * pixels only where the mask is opaque. ARGB_4444 keeps an alpha channel at lower color depth;
     * the input bitmap is only read.
     */
    private Bitmap createRoundedBitmap(Bitmap bitmap, float radius) {
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // Clearing to full transparency is what leaves the corners see-through after the SRC_IN
        // draw.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);

        return roundedBitmap;
    }

    /**
     * Close button: a 16dp icon inside a RelativeLayout, added straight to the card 8dp from the
     * left and 2.33dp from the top.
     */
    private void initCloseButton() {
        iconLayout = new RelativeLayout(getContext());

        closeIcon = new ImageView(getContext());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(getContext(), 16), DensityUtil2.dpToPx(getContext(), 16));
        closeIcon.setLayoutParams(closeParams);
        closeIcon.setImageDrawable(BitmapUtils.getDrawable(getContext(), StringDecryptor.decryptString(new byte[]{}, 225)));
        closeIcon.setOnClickListener(closeClickListener);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(-2, -2);
        iconParams.leftMargin = DensityUtil2.dpToPx(getContext(), 8);
        iconParams.topMargin = DensityUtil2.dpToPx(getContext(), 2.33f);

        // Adding closeIcon to a RelativeLayout converts its FrameLayout params into RelativeLayout
        // params. That conversion is what lets bindIconView's instanceof check pass and resize the
        // icon.
        iconLayout.addView(closeIcon);
        addView(iconLayout, iconParams);
    }

    /**
     * With a button widget config, downloadButton is bound to the ad. If the config is also
     * enabled, an AdClickContextView joins actionLayout and becomes the only reporter of button
     * clicks, because downloadButton's listener is cleared. A null config leaves the button as
     * initViews set it up.
     */
    private void bindDislikeView(AdModel adModel) {
        AdWidgetConfig info = adModel.getButtonWidgetConfig();
        if (info != null) {
            // Drops a widget from an earlier bind before a new one may be added, so two never sit
            // in actionLayout together.
            if (dislikeView != null) {
                actionLayout.removeView(dislikeView);
            }

            downloadButton.bindAd(adModel, 1);

            if (info.isEnabled()) {
                dislikeView = new AdClickContextView(getContext());
                downloadButton.setOnAWClickListener(null);
                dislikeView.setOnADWidgetClickListener(widgetClickListener);
                dislikeView.setDataToView(info);
                actionLayout.addView(dislikeView);
            }
        }
    }

    /**
     * With a close widget config, closeIcon is centered and sized from the config, defaulting to
     * 16dp per side. When enabled, the close-area widget is added to iconLayout and takes over
     * close clicks. The icon's listener is removed so a tap reports one close. A null config keeps
     * the plain 16dp icon.
     */
    private void bindIconView(AdModel adModel) {
        AdWidgetConfig info = adModel.getCloseWidgetConfig();
        if (info != null) {
            iconWidget = new CloseAreaWidgetView(getContext());
            ViewGroup.LayoutParams layoutParams = closeIcon.getLayoutParams();
            closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            // These are RelativeLayout params after the conversion in initCloseButton; params of
            // any other type are left unchanged.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = info.getWidth(getContext(), 16);
                params.height = info.getHeight(getContext(), 16);
                closeIcon.setLayoutParams(params);
            }

            if (info.isEnabled()) {
                closeIcon.setOnClickListener(null);
                iconWidget.setDataToView(info);
                iconWidget.setOnClickListener(closeClickListener);
                iconLayout.addView(iconWidget);
            }
        }
    }

    /**
     * App row without detailed info: icon on the left, a text column between the icon and
     * actionLayout, and actionLayout on the right. The column holds the title; a row of source
     * icon, score, separator, download label and arrow; and the description.
     */
    private void buildHorizontalLayout(AdModel adModel) {
        Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
        contentParams.leftMargin = DensityUtil2.dpToPx(context, 10);
        contentParams.rightMargin = DensityUtil2.dpToPx(context, 11);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Rule 1 is RelativeLayout.RIGHT_OF, which places the column right of mainImage.
        contentParams.addRule(1, mainImage.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        LinearLayout descLayout = new LinearLayout(context);
        descLayout.setGravity(Gravity.CENTER_VERTICAL);
        descLayout.setOrientation(LinearLayout.HORIZONTAL);

        descLayout.addView(sourceIcon);
        descLayout.addView(countText);

        View separator = new View(context);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context, 1), DensityUtil2.dpToPx(context, 8));
        separatorParams.leftMargin = DensityUtil2.dpToPx(context, 7);
        separatorParams.rightMargin = DensityUtil2.dpToPx(context, 7);
        separatorParams.topMargin = DensityUtil2.dpToPx(context, 0.33f);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 138)));
        separator.setAlpha(0.7f);
        descLayout.addView(separator);

        descLayout.addView(descText);
        descLayout.addView(arrowIcon);

        contentLayout.addView(titleView);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-2, -2);
        int topMargin = DensityUtil2.dpToPx(context, 4);
        descParams.topMargin = topMargin;
        contentLayout.addView(descLayout, descParams);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
        subtitleParams.topMargin = topMargin;
        contentLayout.addView(subtitleView, subtitleParams);

        // The widget attaches to the text column before the column is added to the container.
        attachedWidget = WidgetAttachUtil.attach(
                getContext(),
                contentLayout,
                adModel,
                attachedWidget,
                widgetClickListener);

        // RIGHT_OF and LEFT_OF resolve by id, so all three children must share this container.
        container.addView(mainImage);
        container.addView(contentLayout, contentParams);
        container.addView(actionLayout);

        // The icon loads asynchronously; loadImage posts the result back to the card.
        loadImage(mainImage, AdUrlUtil.getIconUrl(adModel));

        ImageMaterial imageMaterial = adModel.getImageMaterial();
        if (imageMaterial != null) {
            TitleTextUtil.setTitle(getContext(), adModel, titleView, imageMaterial.getTitle());
        }

        AdAppInfo appInfo = adModel.getAppInfo();
        // Quick-app ads and ads without app info hide the whole score row. Otherwise the score is
        // printed with String.valueOf and the download label comes from buildAdLabel.
        if (appInfo != null) {
            if (adModel.isQuickAppAd()) {
                descLayout.setVisibility(View.GONE);
            } else {
                countText.setText(String.valueOf(appInfo.getScore()));
                descText.setText(buildAdLabel(appInfo));
            }
        } else {
            descLayout.setVisibility(View.GONE);
        }

        subtitleView.setText(getAdDescription(adModel));
        downloadButton.initStyle();
        downloadButton.updateState();
        downloadButton.setText(adModel);
    }

    /**
     * Non-app ad without images: a title and description column on the left and the action button
     * on the right, in a default-size container. The widget attaches to the text column, and the
     * text keeps the black styling from initViews.
     */
    private void buildTextLayout(AdModel adModel) {
        Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        textLayout.addView(titleView);
        textLayout.addView(subtitleView);

        attachedWidget = WidgetAttachUtil.attach(
                getContext(),
                textLayout,
                adModel,
                attachedWidget,
                widgetClickListener);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-2, -2);
        textParams.leftMargin = DensityUtil2.dpToPx(context, 24);
        int margin = DensityUtil2.dpToPx(context, 27);
        textParams.topMargin = margin;
        textParams.bottomMargin = margin;
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        container.addView(textLayout, textParams);

        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(-2, -2);
        actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionParams.rightMargin = DensityUtil2.dpToPx(context, 15);

        container.addView(actionLayout, actionParams);

        ImageMaterial imageMaterial = adModel.getImageMaterial();
        if (imageMaterial != null) {
            TitleTextUtil.setTitle(getContext(), adModel, titleView, imageMaterial.getTitle());
        }

        subtitleView.setText(getAdDescription(adModel));
        downloadButton.initStyle();
        downloadButton.updateState();
        downloadButton.setText(adModel);
    }

    /**
     * App ad with details. It is like the horizontal row, but the column holds the title, a
     * developer-separator-size line, and a bottom row with the description, a separator and an
     * AppDetailInfoView.
     */
    private void buildCompactLayout(AdModel adModel) {
        Context context = getContext();
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
        contentParams.leftMargin = DensityUtil2.dpToPx(context, 10);
        contentParams.rightMargin = DensityUtil2.dpToPx(context, 11);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentParams.addRule(1, mainImage.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, actionLayout.getId());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);

        infoLayout.addView(developerText);

        View separator = new View(context);
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context, 1), DensityUtil2.dpToPx(context, 10));
        separatorParams.leftMargin = DensityUtil2.dpToPx(context, 7);
        separatorParams.rightMargin = DensityUtil2.dpToPx(context, 7);
        separator.setLayoutParams(separatorParams);
        separator.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 151)));
        infoLayout.addView(separator);

        infoLayout.addView(sizeText);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams infoTextParams = new LinearLayout.LayoutParams(-2, -2);
        // infoText is the only weighted child of the bottom row, so it receives any spare width
        // there.
        infoTextParams.weight = 1;
        bottomLayout.addView(infoText, infoTextParams);

        View bottomSeparator = new View(context);
        int sepMargin = DensityUtil2.dpToPx(context, 4);
        LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(context, 1), DensityUtil2.dpToPx(context, 8));
        sepParams.leftMargin = sepMargin;
        sepParams.rightMargin = sepMargin;
        sepParams.weight = 0;
        bottomSeparator.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 26)));
        bottomLayout.addView(bottomSeparator, sepParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
        buttonParams.weight = 0;
        buttonView = new AppDetailInfoView(getContext());
        buttonView.setTextStyle(Color.parseColor(StringDecoder.decode(new byte[]{}, 139)), 9);
        buttonView.setId(ViewIdUtil.generateViewId());
        bottomLayout.addView(buttonView, buttonParams);

        contentLayout.addView(titleView);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-2, -2);
        int topMargin = DensityUtil2.dpToPx(context, 4);
        infoParams.topMargin = topMargin;
        contentLayout.addView(infoLayout, infoParams);

        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
        subtitleParams.topMargin = topMargin;
        contentLayout.addView(bottomLayout, subtitleParams);

        attachedWidget = WidgetAttachUtil.attach(
                getContext(),
                contentLayout,
                adModel,
                attachedWidget,
                widgetClickListener);

        container.addView(mainImage);
        container.addView(contentLayout, contentParams);
        container.addView(actionLayout);

        loadImage(mainImage, AdUrlUtil.getIconUrl(adModel));

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            // Quick-app ads hide the developer and size line and skip setting the description and
            // app-name title. Ads without app info also hide the line.
            if (adModel.isQuickAppAd()) {
                infoLayout.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(appInfo.getDeveloper())) {
                    String developer = appInfo.getDeveloper();
                    // A fixed prefix plus the developer name, cut to its first 8 characters. A
                    // 14-character label keeps characters 0 to 7, and a 6-character label is kept
                    // whole. An empty developer name leaves this text unset.
                    String devLabel = StringDecryptor.decryptString(new byte[]{}, 5) + developer;
                    // Keep at most 8 characters of the label
                    String truncated = devLabel.length() > 8 ? devLabel.substring(0, 8) : devLabel;
                    developerText.setText(truncated);
                }

                long fileSize = appInfo.getSize();
                // The size is divided by 1024 and truncated, and never shown below 1. So 3,145,728
                // gives 3072, 1,500 gives 1, and 0 gives 0, which is raised to 1.
                int sizeInKb = (int) (fileSize / 1024);
                if (sizeInKb <= 0) {
                    sizeInKb = 1;
                }
                sizeText.setText(sizeInKb + StringDecoder.decode(new byte[]{}, 247));

                infoText.setText(appInfo.getDescription());

                // In this layout the title comes from the app name, not from the image material as
                // in the other layouts.
                TitleTextUtil.setTitle(getContext(), adModel, titleView, appInfo.getAppName());
            }
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        // The detail view is bound only after its row is built.
        buttonView.bindAd(adModel, reportExtra);
        downloadButton.initStyle();
        downloadButton.updateState();
        downloadButton.setText(adModel);
    }

    /**
     * Returns the download count followed by a fixed suffix. An empty or missing count gives a
     * fixed fallback label instead.
     */
    private String buildAdLabel(AdAppInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadCount())) {
            return appInfo.getDownloadCount() + StringDecryptor.decryptString(new byte[]{}, 174);
        }
        return StringDecoder.decode(new byte[]{}, 55);
    }

    /**
     * Loads an image into the target view. Each result is posted to the card so the view is
     * updated on the UI thread. A still bitmap is set directly, while a GIF first gets an overlay
     * color and then its data and file.
     */
    private void loadImage(final GifRoundImageView target, String url) {
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                NativeCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, byte[] data, File file) {
                NativeCardView.this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (target != null) {
                            target.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 32)));
                            target.setGifData(data, file);
                        }
                    }
                });
            }
        });
    }
}
