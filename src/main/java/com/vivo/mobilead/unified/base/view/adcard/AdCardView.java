/*
 * Builds and fills a vertical ad card: an app icon, a row with name, developer and size, a
 * one-line colored tip title, a full-width action button and a bottom info view, all inside a
 * rounded inner layout. The constructors build every child view empty, and setAdData later loads
 * the icon, fills the texts, styles the button, sets the tip and attaches the bottom view.
 * onInterceptTouchEvent records the coordinates of each ACTION_UP, and the click handlers copy
 * them into an AdClickInfo. Icon and card-body clicks go to onAdClick, and button clicks go to
 * onButtonClick, on the listener given to setBtnClick. setLayoutOrientation picks a full-width or
 * fixed-width card, and onLayout applies that choice.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.TipInfo;
import com.vivo.ad.appcard.DrawableUtils;
import com.vivo.ad.view.OnAdClickListener;
import com.vivo.ad.view.permission.PermissionDialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.BottomInfoView;
import com.vivo.mobilead.unified.base.view.widget.AdBaseClickView;
import com.vivo.mobilead.unified.base.view.widget.AdClickCountView;
import com.vivo.mobilead.unified.base.view.widget.AdLinearView2;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdViewReportUtils;
import com.vivo.mobilead.util.AppAdUtils;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Its only child is contentLayout, and every visible part is nested inside it, so the padding set
 * on this view insets the whole card.
 */
public class AdCardView extends LinearLayout {

    // 模型
    private AdModel adData = null;


    // view
    private LinearLayout infoLayout;
    /**
     * Vertical column whose children are added in the order icon, info row, title and button, with
     * bottomView appended last by setAdData.
     */
    private AdLinearView2 contentLayout = null;
    private AdBaseClickView actionButton;
    private AdClickCountView iconView;
    private TextView nameView;
    private TextView developerView;
    private TextView titleView;
    private TextView sizeView;

    /**
     * Starts as a decoded default. setAdData may replace it with the first tip's text, and
     * updateTitleText may replace it again if the app is installed. updateTitleText also appends
     * splitMarker when it is missing.
     */
    private String tipText = StringDecoder.decode(new byte[]{}, 21);

    /**
     * updateTitleText colors the title in three parts around the first occurrence of this marker.
     */
    private String splitMarker = StringDecoder.decode(new byte[]{}, 78);

    /**
     * Coordinates of the last ACTION_UP: the raw pair is relative to the screen and upX/upY are
     * relative to this view. They are written by onInterceptTouchEvent and read by every click
     * handler.
     */
    public int upRawX;
    public int upRawY;
    public int upX;
    public int upY;
    // 布局方向
    private int orientation = 0;

    // listener
    private OnAdClickListener clickListener;
    // bottomView
    private BottomInfoView bottomView;

    /**
     * Stored here and also forwarded straight to bottomView.
     */
    private PermissionDialogListener permissionListener;

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every child view exists before any ad data is set.
     */
    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds the view tree with no ad data. Texts, images and the bottom view's placement all wait
     * for setAdData.
     */
    private void initViews() {
        setId(ViewIdUtils.generateId());
        contentLayout = new AdLinearView2(getContext());
        DensityUtil2.dp2px(getContext(), 199.33333f);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER;

        int padding = DensityUtil2.dp2px(getContext(), 15);
        setPadding(padding, padding, padding, padding);

        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(DrawableUtils.createCornerDrawable(getContext(), 16.0f, StringDecryptor.decode(new byte[]{}, 137)));
        addView(contentLayout);
        // The order of these calls fixes the vertical order of the children. Each call adds to
        // contentLayout, so contentLayout has to be created first.
        initIconView();
        initInfoViews(getContext());
        initTitleView();
        initActionButton();
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored until a listener is set and AdClickHelper.canClick accepts
                // the current ad. The card body reports type 4, the same as the icon.
                if (clickListener != null && AdClickHelper.canClick(adData)) {
                    AdClickInfo adClickInfo = new AdClickInfo();
                    try {
                        // Builds the click info from the ACTION_UP coordinates recorded just
                        // before this click fires. If building it throws, the listener still
                        // receives the default AdClickInfo created above.
                        adClickInfo = AdClickInfo.create(
                                upRawX, upRawY, upX, upY, false, ClickMode.CLICK).setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    clickListener.onAdClick(adData, adClickInfo, 4);
                }
            }
        });
        // Created here but attached only in setAdData, so it ends up below the action button.
        bottomView = new BottomInfoView(getContext());
    }

    private void initIconView() {
        iconView = new AdClickCountView(getContext(), DensityUtil2.dp2px(getContext(), 12));
        // FIT_XY stretches the image to the full 50x50dp box without keeping its aspect ratio.
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconWidth = DensityUtil2.dp2px(getContext(), 50);
        int iconHeight = DensityUtil2.dp2px(getContext(), 50);
        LayoutParams iconViewLayoutParams = new LayoutParams(iconWidth, iconHeight);
        iconViewLayoutParams.gravity = Gravity.CENTER;
        iconViewLayoutParams.topMargin = DensityUtil2.dp2px(getContext(), 15);
        if (contentLayout != null) {
            contentLayout.addView(iconView, iconViewLayoutParams);
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as a card-body click: a type 4 report through onAdClick, gated by
                // canClick.
                if (clickListener != null && AdClickHelper.canClick(adData)) {
                    AdClickInfo adClickInfo = new AdClickInfo();
                    try {
                        adClickInfo = AdClickInfo.create(upRawX, upRawY, upX, upY, false, ClickMode.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    clickListener.onAdClick(adData, adClickInfo, 4);
                }
            }
        });
    }


    private void initInfoViews(Context context) {
        nameView = new TextView(context);
        developerView = new TextView(context);
        sizeView = new TextView(context);
        // All three sizes use dip units, so they are 13dp whatever the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Name is capped at 5 ems and developer at 9 ems, each kept on one line and ellipsized at
        // the end, so long texts are cut instead of wrapped.
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        developerView.setMaxLines(1);
        developerView.setMaxEms(9);
        developerView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 195)));
        developerView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 16)));
        sizeView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 108)));
        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nParams.rightMargin = DensityUtil2.dp2px(context, 5);
        LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dParams.rightMargin = DensityUtil2.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameView, nParams);
        infoLayout.addView(developerView, nParams);
        infoLayout.addView(sizeView);
        // The row lays its three texts out side by side and centers them within the full content
        // width.
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 10);
        if (contentLayout != null) {
            contentLayout.addView(infoLayout, layoutParams);
        }
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nParams.gravity = Gravity.CENTER;
        nParams.topMargin = DensityUtil2.dp2px(getContext(), 10);
        titleView.setLayoutParams(nParams);
        int padding = DensityUtil2.dp2px(getContext(), 10);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Single bold line of 18dip. onLayout later switches the size to 16dip for orientation 1
        // and back to 18dip for orientation 0.
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(
                padding,
                0,
                padding,
                0);
        // At this point adData is still null, so only the marker and coloring steps run, applied
        // to the default tipText. setAdData calls this again when a tip is present.
        updateTitleText();
        contentLayout.addView(titleView, nParams);
    }

    private void initActionButton() {
        actionButton = new AdBaseClickView(getContext());
        // -1 equals MATCH_PARENT, so the button spans contentLayout minus its 15dp side margins.
        // Its height is converted with sp2px rather than dp2px.
        int bWidth = -1;
        int bHeight = DensityUtil2.sp2px(getContext(), 41.33f);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(bWidth, bHeight);
        int padding = DensityUtil2.dp2px(getContext(), 10);
        int mLR = DensityUtil2.dp2px(getContext(), 15);
        buttonParams.topMargin = padding;
        buttonParams.leftMargin = mLR;
        buttonParams.rightMargin = mLR;
        buttonParams.bottomMargin = padding;
        contentLayout.addView(actionButton, buttonParams);
        actionButton.setOnAWClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                // Reports type 3 through onButtonClick, unlike the type 4 used for icon and body
                // clicks. Nothing is sent while adData or the widget's click info is null.
                if (clickListener != null && adData != null && adClickInfo != null) {
                    clickListener.onButtonClick(adData, adClickInfo, 3);
                }
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again on each attach. The listener removes itself after its first run, and
        // detaching removes it if it never ran.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself first, so the view info is reported once per attachment. Returning
            // true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(this);
            // Uses adData and the name text as they stand at the first draw after attaching, so
            // data set later is not part of this report.
            AdViewReportUtils.reportViewInfo(getContext(), adData, nameView, String.valueOf(nameView.getText()), actionButton, contentLayout);
            return true;
        }
    };

    /**
     * Fills every view from the ad and also attaches bottomView to contentLayout. Android allows
     * that only while bottomView has no parent, so this method expects one call per card.
     */
    public void setAdData(final AdModel adData) {
        this.adData = adData;
        if (iconView != null) {
            // Each image callback hands its work to post, which runs it on this view's UI thread,
            // before it touches iconView.
            ImageLoader.getInstance().load(AdDataUtils.getIconUrl(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onResourceLoaded(String url, final byte[] resource, final File file) {
                    super.onResourceLoaded(url, resource, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (resource != null || file != null) {
                                iconView.setGifRoundWithOverlayColor(ColorUtils
                                        .parseColor(StringDecryptor.decode(new byte[]{}, 12)));
                                iconView.setGifData(resource, file);
                            }
                        }
                    });
                }
            });
        }
        // Only app ads fill the info row. An exception while reading the app info is swallowed,
        // leaving the texts as they were.
        if (AppAdUtils.isAppAd(this.adData)) {
            try {
                AdAppInfo appInfo = this.adData.getAppInfo();
                if (appInfo != null) {
                    nameView.setText(appInfo.getAppName());
                    developerView.setText(StringDecryptor.decode(new byte[]{}, 208) + appInfo.getDeveloper());
                    // Integer division by 1024 drops the remainder, so a size of 5000 becomes 4,
                    // followed by a decoded suffix.
                    sizeView.setText(appInfo.getSize() / 1024L + StringDecryptor.decode(new byte[]{}, 137));
                }
            } catch (Exception e) {
            }
        }
        actionButton.setText(adData);
        // The button's state is refreshed right after its text is set from the ad, before its
        // colors and background are applied.
        actionButton.refreshState();
        actionButton.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 149)));
        // If the ad has no button color, the background is a gradient between two decoded colors.
        // Otherwise it is a round drawable in the ad's color. Both use a radius of 30.
        if (TextUtils.isEmpty(AdDataUtils.getButtonBgColor(this.adData))) {
            actionButton.setBackground(DrawableUtils.createGradientDrawable(getContext(), 30f,
                    StringDecoder.decode(new byte[]{}, 65),
                    StringDecoder.decode(new byte[]{}, 53)));
        } else {
            actionButton.setBackground(DrawableUtils.createRoundDrawable(getContext(), 30f, AdDataUtils.getButtonBgColor(this.adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // 提示文本
        if (adData != null && adData.getConfig() != null && adData.getConfig().getTipList() != null) {
            List<TipInfo> infoList = adData.getConfig().getTipList();
            if (infoList != null && infoList.size() > 0) {
                TipInfo info = infoList.get(0);
                if (info != null && info.getText() != null && !info.getText().isEmpty()) {
                    tipText = info.getText();
                    // updateTitleText may still replace this text if the ad's app is already
                    // installed.
                    updateTitleText();
                }
            }
        }

        // bindData receives true only when getOrientation returns 1. Any other value passes false.
        if (DensityUtil2.getOrientation(getContext()) == 1) {
            bottomView.bindData(this.adData, true, "");
        } else {
            bottomView.bindData(this.adData, false, "");
        }
        LinearLayout.LayoutParams blv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blv.gravity = Gravity.CENTER;
        blv.bottomMargin = DensityUtil2.dp2px(getContext(), 13.0f);
        contentLayout.addView(bottomView, blv);
    }

    public void setBtnClick(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLayoutOrientation(int orientation) {
        // A relayout is requested only when the value actually changes. onLayout then applies the
        // matching width and title size.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // 重新设置布局宽高
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The width is changed after super.onLayout, so it takes effect only in a later measure
        // and layout pass.
        if (contentLayout != null && contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
            // 0 fills the parent with an 18dip title, and 1 fixes the width at 233dp with a 16dip
            // title. Any other value leaves both unchanged.
            if (orientation == 0) {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                int width = DensityUtil2.dp2px(getContext(), 233);
                layoutParams.width = width;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This method sees the event before the children do, so a click handler firing on this
        // same ACTION_UP already reads the new coordinates.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) ev.getRawX();
            upRawY = (int) ev.getRawY();
            upX = (int) ev.getX();
            upY = (int) ev.getY();
        }
        // Returns the parent class's decision, so recording the coordinates never takes the
        // gesture away from the children.
        return super.onInterceptTouchEvent(ev);
    }

    private void updateTitleText() {
        if (adData != null && adData.getAppInfo() != null && adData.getConfig() != null) {
            if (AppInstallUtils.isAppInstalled(getContext(), adData.getAppInfo().getPackageName())) {
                // If the ad's app is installed, the title switches to a decoded text. The first
                // tip object is also rewritten in place with type 10 and another decoded text.
                tipText = StringDecryptor.decode(new byte[]{}, 14);
                List<TipInfo> infoList = adData.getConfig().getTipList();
                if (infoList != null && infoList.size() > 0) {
                    TipInfo info = infoList.get(0);
                    if (info != null && info.getText() != null && !info.getText().isEmpty()) {
                        info.setType(10);
                        info.setText(StringDecryptor.decode(new byte[]{}, 171));
                    }
                }
            }
        }
        // After this step tipText contains splitMarker, so the search below finds it.
        if (!tipText.contains(splitMarker)) {
            tipText = tipText + splitMarker;
        }
        SpannableStringBuilder tipSpan = new SpannableStringBuilder(tipText);
        int indexOfSplitMarker = tipText.indexOf(splitMarker);
        if (indexOfSplitMarker == -1) {
            return;
        }
        // 分隔标记前、标记两个字符、标记后三段分别着色
        ForegroundColorSpan circle = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 141)));
        tipSpan.setSpan(circle, 0, indexOfSplitMarker, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan splitColor = new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 69)));
        // The middle color covers two characters from the marker's index. For example, a
        // 12-character title with the marker at 7 is colored over 0–7, 7–9 and 9–12, each span
        // end-exclusive.
        int splitEnd = indexOfSplitMarker + 2;
        tipSpan.setSpan(splitColor, indexOfSplitMarker, splitEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan tipColor = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 133)));
        tipSpan.setSpan(tipColor, splitEnd, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(tipSpan);
    }

    public void setPermissionDialogListener(PermissionDialogListener permissionListener) {
        this.permissionListener = permissionListener;
        // bottomView is created in initViews, so after construction the listener always reaches
        // it.
        if (bottomView != null) {
            bottomView.setPermissionDialogListener(permissionListener);
        }
    }


}
