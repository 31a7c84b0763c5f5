/*
 * Builds a fixed-width ad dialog and fills it from the ad callback. initContent creates one view
 * tree with every widget, and initAdInfo then shows or hides parts of it to form one of three
 * layouts: no image, video or icon; material type 20, which is icon-led; or any other material,
 * which is image-led. initAdInfo uses adContainer2, backgroundImage, mainImage, contentLayout2 and
 * the distance views without null checks, so it expects initContent to have run first. Clicks from
 * child views go to dialogCallback, with tag 8 for the content area and tag 9 for the action
 * button. Closing the dialog reports slide distances and notifies PermissionHelper.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.DistanceConfig;
import com.vivo.ad.view.AppRatingView;
import com.vivo.ad.view.DistanceView;
import com.vivo.ad.view.TouchTrackView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.player.VideoController;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.click.AdClickListener;
import com.vivo.mobilead.unified.base.view.click.ViewIdResolver;
import com.vivo.mobilead.unified.base.view.widget.ClickAdView;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpAdView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpClickView;
import com.vivo.mobilead.unified.base.view.widget.NativeJumpIntView;
import com.vivo.mobilead.unified.base.view.widget.TouchAdClickView;
import com.vivo.mobilead.util.AdFeatureUtils;
import com.vivo.mobilead.util.AdHintUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdStyleUtils;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.broadcast.PermissionHelper;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import ad.view.helper.ViewFinder;
import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * Acts as its own AdClickListener: it passes itself to TouchTrackView and ViewIdResolver, so
 * gesture and widget clicks come back through onGestureClick and onWidgetClick.
 */
public class AdDialog extends AdBaseDialog implements DialogInterface.OnShowListener, AdClickListener {

    /**
     * Call-to-action button, tagged 9 so its clicks can be told apart from content-area clicks
     * (tag 8); its layout params are replaced for image-led, non-app-info ads.
     */
    public AdGatedChainView actionButton;

    /**
     * Fills adLayout and holds mainImage, the optional bottom distance view and the contentLayout2
     * info column; it is hidden when the ad has no image, video or icon.
     */
    private TouchAdClickView adContainer2;

    /**
     * Shown only in the no-media layout; the top distance view reuses its layout params so it
     * covers the same area.
     */
    public NativeJumpIntView backgroundImage;

    /**
     * Full-size image that is visible only for material types other than 20.
     */
    private NativeJumpIntView mainImage;

    /**
     * Strip 106.67dp high that holds the centered icon and, for adType 1, a touch-track view; it
     * is visible only for material type 20.
     */
    public NativeJumpClickView mediaLayout;

    public TextView titleText, descriptionText;

    /**
     * Icon with 11dp rounding; it gets a plain bitmap, or GIF data loaded asynchronously when the
     * callback reports a GIF.
     */
    public NativeJumpAdView iconImage;

    /**
     * The dialog is 260dp wide, or 276dp for the app-info style, and its height wraps the content;
     * rootLayout comes from the base dialog and becomes the content view once super returns.
     */
    public AdDialog(Context context, AdModel adModel, AdAppInfo adAppInfo, AdCallback adCallback,
        String posId, ADWidgetClickListener adWidgetClickListener,
        VideoController videoController, int adType) {
        super(context, adModel, adAppInfo, adCallback, posId, adWidgetClickListener, videoController,
            adType);

        // dp2px scales by screen density; for example, 260dp at density 3 gives 780 px.
        int width = DensityUtil2.dp2px(getContext(), 260);
        if (AdStyleUtils.isAppInfoStyle(adModel)) {
            width = DensityUtil2.dp2px(getContext(), 276);
        }
        setContentView(rootLayout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a filled rounded rectangle with 3.33dp corners: the eight radii are x/y pairs for the
     * four corners, and the null inner shape leaves it solid.
     */
    private Drawable createRoundBackground(int backgroundColor) {
        int cornerRadius = DensityUtil2.dp2px(getContext(), 3.33f);
        float[] outerRadii =
            new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius};
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable draw = new ShapeDrawable(rr);
        draw.getPaint().setColor(backgroundColor);
        draw.getPaint().setStyle(Paint.Style.FILL);
        return draw;
    }

    /**
     * Hides or shows the top info labels, nameView and ratingView. Within this class they are
     * created only by addTopInfoRows, hence the null checks.
     */
    private void setTopLabelsVisibility(int visibility) {
        if (nameView != null) {
            nameView.setVisibility(visibility);
        }
        if (ratingView != null) {
            ratingView.setVisibility(visibility);
        }
    }

    /**
     * Hides or shows sourceView and tipView; within this class they are created only by
     * addSecondaryRow and addTitleRow, so each may be null.
     */
    private void setBottomLabelsVisibility(int visibility) {
        if (sourceView != null) {
            sourceView.setVisibility(visibility);
        }
        if (tipView != null) {
            tipView.setVisibility(visibility);
        }
    }

    /**
     * Created only in the no-media branch of initAdInfo when distance is enabled; it lies over
     * backgroundImage and shows the same bitmap.
     */
    private DistanceView topDistanceView;

    /**
     * Created in initContent over mainImage when distance is enabled; it is fed mainImage's bitmap
     * for image-led ads.
     */
    private DistanceView bottomDistanceView;

    /**
     * Vertical info column inside adContainer2. Children are appended in build order, so that
     * order fixes the vertical order; image-led ads swap its params to anchor it at the bottom
     * center.
     */
    private LinearLayout contentLayout2;

    /**
     * Assigned each time a touch view is built, in initContent and initAdInfo; dismiss reads the
     * slide distances from whichever instance was assigned last.
     */
    private TouchTrackView touchTrackView;

    /**
     * Touch view appended to contentLayout2 for adType 1; the material-20 layout removes it again.
     */
    private View extraView;

    /**
     * Stamps -999 on all four coordinates to mark that there is no concrete touch point, flags the
     * click as triggered with scene 3 and SLIDE mode, and forwards it with a null view. A null
     * adClickInfo is forwarded unchanged.
     */
    @Override
    public void onGestureClick(AdClickInfo adClickInfo) {
        if (dialogCallback != null) {
            if (adClickInfo != null) {
                adClickInfo
                        .setDownX(-999)
                        .setDownY(-999).setUpX(-999).setUpY(-999)
                        .setTriggered(true)
                        .setClickScene(3)
                        .setClickMode(ClickMode.SLIDE);
            }
            dialogCallback.onClick(null, adClickInfo);
        }
    }

    /**
     * super.dismiss runs first; the close report and the PermissionHelper notice follow, whether
     * or not a touch-track view was ever created.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // All three values stay 0 when no touch-track view exists, for example when adType is not
        // 1.
        double down_x_dis = 0, down_y_dis = 0, distance = 0;
        if (touchTrackView != null) {
            down_x_dis = touchTrackView.getDownXDistance();
            down_y_dis = touchTrackView.getDownYDistance();
            distance = touchTrackView.getSlideDistance();
        }
        // When distance is enabled, the distance view's value overrides the slide distance, but
        // the down offsets still come from the touch view. Example: with a slide distance of 40
        // and only bottomDistanceView present, the report carries bottomDistanceView's distance
        // and the touch view's down offsets.
        if (adData != null && adData.getAdConfig() != null && adData.getAdConfig().isDistanceEnabled()) {
            if (topDistanceView != null) {
                distance = topDistanceView.getDistance();
            } else if (bottomDistanceView != null) {
                distance = bottomDistanceView.getDistance();
            }
        }
        AdReporter.reportClose(adData, posId, down_x_dis, down_y_dis, distance);
        PermissionHelper.onAdDismissed(adData);
    }

    /**
     * Builds the app-info top block: a horizontal row of name, description and time labels, with
     * ratingView beneath it, all in 11dp text with a 1dp shadow. It is appended after the rating
     * view and touch view but before the action button, because initContent calls it at that
     * point.
     */
    private void addTopInfoRows() {
        ClickAdView adView = new ClickAdView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 21)));
        nameView.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 45)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // A 3dp right margin spaces the name label from the next label; descView gets the same
        // margin below.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.rightMargin = DensityUtil2.dip2px(getContext(), 3);
        linearLayout.addView(nameView, param);

        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 237)));
        descView.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 187)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.rightMargin = DensityUtil2.dip2px(getContext(), 3);
        linearLayout.addView(descView, param);

        timeView = new TextView(getContext());
        timeView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 157)));
        timeView.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 22)));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        timeView.setSingleLine();
        timeView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        linearLayout.addView(timeView);

        // In the image-led app-info layout, initAdInfo fills this label with the developer name.
        ratingView = new TextView(getContext());
        ratingView.setGravity(Gravity.CENTER);
        ratingView.setEllipsize(TextUtils.TruncateAt.END);
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ratingView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 46)));
        ratingView.setShadowLayer(DensityUtil2.dp2px(getContext(), 1), 0, DensityUtil2.dp2px(getContext(), 1), Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 34)));

        adView.addView(linearLayout);
        adView.addView(ratingView);
        // The whole block becomes a content-area click target (tag 8) routed to dialogCallback.
        adView.setTag(8);
        adView.setOnADWidgetClickListener(dialogCallback);
        contentLayout2.addView(adView, layoutParams);
    }

    /**
     * Builds the app-info row of sourceView and actionView, centered with a 13dp top and 10dp
     * bottom margin. initContent calls it after the action button, so the row sits beneath the
     * button.
     */
    private void addSecondaryRow() {
        ClickAdView adView = new ClickAdView(getContext());
        adView.setOrientation(LinearLayout.HORIZONTAL);

        sourceView = new TextView(getContext());
        sourceView.setEllipsize(TextUtils.TruncateAt.END);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sourceView.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 217)));
        // These params are applied to the whole row when it is added to contentLayout2, not to
        // sourceView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtil2.dp2px(getContext(), 13);
        params.bottomMargin = DensityUtil2.dp2px(getContext(), 10);
        adView.addView(sourceView);

        actionView = new TextView(getContext());
        actionView.setEllipsize(TextUtils.TruncateAt.END);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        actionView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 247)));
        adView.addView(actionView);

        adView.setTag(8);
        adView.setOnADWidgetClickListener(dialogCallback);
        contentLayout2.addView(adView, params);
    }

    /**
     * Builds the full-width app-info title row with tipView and priceView at 20dp and 10dp
     * vertical margins. initContent calls it right after titleText; the material-20 app-info
     * layout hides titleText and shows the app name and version here.
     */
    private void addTitleRow() {
        ClickAdView adView = new ClickAdView(getContext());
        adView.setOrientation(LinearLayout.HORIZONTAL);
        adView.setGravity(Gravity.CENTER_HORIZONTAL);

        tipView = new TextView(getContext());
        tipView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 43)));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tipView.setSingleLine();
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        // The 3dp right padding keeps the app name from touching the price text.
        tipView.setPadding(0, 0, DensityUtil2.dp2px(getContext(), 3), 0);
        tipView.setGravity(Gravity.CENTER);
        adView.addView(tipView);

        priceView = new TextView(getContext());
        priceView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 46)));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        priceView.setSingleLine();
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        priceView.setGravity(Gravity.CENTER);
        adView.addView(priceView);

        adView.setTag(8);
        adView.setOnADWidgetClickListener(dialogCallback);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = params.bottomMargin = DensityUtil2.dip2px(getContext(), 10);
        contentLayout2.addView(adView, params);
    }

    /**
     * Shows score and download count below the description for material type 20.
     */
    private AppRatingView ratingView2;

    /**
     * The threshold comes from the distance config, or 10 when there is none. adData and its
     * config must be non-null; every caller first checks isDistanceEnabled on that same config,
     * which ensures this.
     */
    private DistanceView createDistanceView() {
        DistanceView distanceView = new DistanceView(getContext());
        DistanceConfig distanceConfig = adData.getAdConfig().getDistanceConfig();
        float threshold = 10;
        if (distanceConfig != null) {
            threshold = distanceConfig.getThreshold();
        }
        distanceView.setDistanceThreshold(threshold);
        return distanceView;
    }

    /**
     * Builds every widget once. initAdInfo later picks the layout by visibility alone, so all
     * three layouts need their views to exist here.
     */
    @Override
    public void initContent() {
        // 266.67dp is the fixed height of the media area, shared by adLayout and mainImage.
        int view_height = DensityUtil2.dp2px(getContext(), 266.67f);

        // 图片区域
        adLayout = new TouchAdClickView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                view_height);
        adLayout.setLayoutParams(params);
        adLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 182)));
        contentLayout.addView(adLayout);

        // Fills adLayout so the image and info column can be hidden together in the no-media
        // layout.
        adContainer2 = new TouchAdClickView(getContext());
        adContainer2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        adLayout.addView(adContainer2);

        mainImage = new NativeJumpIntView(getContext(),
                DensityUtil2.dp2px(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getContext(), 266.67f));
        mainImage.setLayoutParams(params1);
        adContainer2.addView(mainImage);
        // The bottom distance view is added only when the ad config enables distance; later code
        // checks it for null.
        if (adData != null && adData.getAdConfig() != null
                && adData.getAdConfig().isDistanceEnabled()) {
            bottomDistanceView = createDistanceView();
            // Copying mainImage's params gives the distance view the same full-width, 266.67dp
            // box.
            adContainer2.addView(bottomDistanceView, new RelativeLayout.LayoutParams(params1));
        }
        // 信息区域
        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        // Added after mainImage in a RelativeLayout, the info column is drawn on top of the image.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout2.setLayoutParams(params2);
        adContainer2.addView(contentLayout2);

        // 背景图片
        backgroundImage = new NativeJumpIntView(getContext(),
                DensityUtil2.dp2px(getContext(), 3.33f));
        // Added to adLayout after adContainer2, so it is drawn above it; initAdInfo shows it only
        // for ads with no image, video or icon.
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(param);
        adLayout.addView(backgroundImage);

        // 图片显示icon
        mediaLayout = new NativeJumpClickView(getContext());
        mediaLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(getContext(), 106.67f)));
        mediaLayout.setBackgroundDrawable(BitmapUtils.getAssetDrawable(getContext(), StringDecoder.decode(new byte[]{}, 45)));

        // icon
        iconImage = new NativeJumpAdView(getContext(), DensityUtil2.dp2px(getContext(), 11));
        // The icon is a 65.33dp square centered in the 106.67dp strip.
        int icon_w_h = DensityUtil2.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(icon_w_h, icon_w_h);
        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImage.setLayoutParams(iconParam);
        mediaLayout.addView(iconImage);
        // adType 1 adds a touch-track view inside the icon strip.
        if (adType == 1) {
            touchTrackView = new TouchTrackView(getContext(), adData, dialogCallback, this);
            View touchView = touchTrackView.createView();
            if (touchView != null) {
                mediaLayout.addView(touchView);
            }
        }
        contentLayout2.addView(mediaLayout);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 83)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);

        // 20dp above and 7dp below separate the title from the icon strip and the description.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.setMargins(0, DensityUtil2.dp2px(getContext(), 20), 0, DensityUtil2.dp2px(getContext(), 7));
        titleText.setLayoutParams(param2);
        contentLayout2.addView(titleText);
        // Placed here so the app-info title row sits directly under titleText.
        if (AdStyleUtils.isAppInfoStyle(adData)) {
            addTitleRow();
        }

        descriptionText = new TextView(getContext());
        descriptionText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 142)));
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descriptionText.setSingleLine();
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout2.addView(descriptionText);

        ratingView2 = new AppRatingView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DensityUtil2.dp2px(getContext(), 5), 0, 0);
        contentLayout2.addView(ratingView2, lp);

        // A second touch view, for adType 1, goes into the info column. ViewIdResolver supplies an
        // id to look up under adLayout, and the view found there is tagged 8 and given mainImage's
        // size with a 56.33dp bottom margin.
        if (adType == 1) {
            touchTrackView = new TouchTrackView(getContext(), adData, dialogCallback, this);
            extraView = touchTrackView.createView();
            if (extraView != null) {
                contentLayout2.addView(extraView);
                int viewId = ViewIdResolver.resolveViewId(this, -1, adData, getContext(), adLayout, touchTrackView);
                View view = adLayout.findViewById(viewId);
                if (view != null) {
                    view.setTag(8);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(params1);
                    p.bottomMargin = DensityUtil2.dip2px(getContext(), 56.33f);
                    view.setLayoutParams(p);
                }
            }
        }

        if (AdStyleUtils.isAppInfoStyle(adData)) {
            addTopInfoRows();
        }

        // The button is bound, styled and then given its text from adData, in that order.
        actionButton = new AdGatedChainView(getContext());
        ViewFinder.bindNativeView(actionButton);
        actionButton.initStyle();
        actionButton.setText(adData);

        // A 6dp top margin and centered gravity apply unless the image-led, non-app-info layout
        // replaces these params.
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param3.setMargins(0, DensityUtil2.dp2px(getContext(), 6), 0, 0);
        param3.gravity = Gravity.CENTER;
        actionButton.setLayoutParams(param3);
        contentLayout2.addView(actionButton);

        if (AdStyleUtils.isAppInfoStyle(adData)) {
            addSecondaryRow();
        }

        actionButton.setTag(9);
        actionButton.setOnAWClickListener(dialogCallback);
        // SDK拦截点击事件
        if (AdFeatureUtils.isFullAreaClickable(adData)) {
            if (adContainer2 != null) {
                adContainer2.setTag(8);
                adContainer2.setOnADWidgetClickListener(dialogCallback);
            }

            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(dialogCallback);
            }

            if (backgroundImage != null) {
                backgroundImage.setTag(8);
                backgroundImage.setOnADWidgetClickListener(dialogCallback);
            }

            if (topDistanceView != null) {
                topDistanceView.setTag(8);
                topDistanceView.setOnADWidgetClickListener(dialogCallback);
            }

            if (bottomDistanceView != null) {
                bottomDistanceView.setTag(8);
                bottomDistanceView.setOnADWidgetClickListener(dialogCallback);
            }

            if (mediaLayout != null && mediaLayout != null) {
                mediaLayout.setTag(8);
                mediaLayout.setOnADWidgetClickListener(dialogCallback);
            }

            if (iconImage != null) {
                iconImage.setTag(8);
                iconImage.setOnADWidgetClickListener(dialogCallback);
            }
        }
    }

    /**
     * With no callback it returns before doing anything, leaving the tree exactly as initContent
     * built it.
     */
    @Override
    public void initAdInfo() {
        if (callback == null) {
            return;
        }

        updateCloseButton();

        // This branch handles ads with no image, video or icon: it uses the background image
        // layout with a colored rounded background and hides adContainer2.
        if (!callback.hasImage() && !callback.hasVideo() && !callback.hasIcon()) {
            adLayout.setBackgroundDrawable(createRoundBackground(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 6))));
            adContainer2.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setImageBitmap(callback.getImage());
            if (adData != null && adData.getAdConfig() != null
                    && adData.getAdConfig().isDistanceEnabled()) {
                // The top distance view shares backgroundImage's params so it overlays the same
                // area.
                topDistanceView = createDistanceView();
                adLayout.addView(topDistanceView, backgroundImage.getLayoutParams());
            }
            if (topDistanceView != null) {
                topDistanceView.setImageBitmap(callback.getImage());
            }
            if (adType == 1) {
                touchTrackView = new TouchTrackView(getContext(), adData, dialogCallback, this);
                View touchView = touchTrackView.createView();
                // The touch view is added only if its params are RelativeLayout params; addRule
                // changes those params in place to pin the view to the bottom edge.
                if (touchView != null && touchView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) touchView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adLayout.addView(touchView);
                    int viewId = ViewIdResolver.resolveViewId(this, -1, adData, getContext(), adLayout, touchTrackView);
                    View view = adLayout.findViewById(viewId);
                    if (view != null) {
                        view.setTag(8);
                        // The resolved view is resized to backgroundImage's box and tagged as a
                        // content-area target.
                        view.setLayoutParams(new RelativeLayout.LayoutParams(backgroundImage.getLayoutParams()));
                    }
                }
            }
        } else {
            // This branch covers ads that have media: a white rounded background, with
            // adContainer2 shown and backgroundImage hidden.
            adLayout.setBackgroundDrawable(createRoundBackground(Color.WHITE));
            adContainer2.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);

            // Material type 20 uses the icon-led layout: icon strip, title and description are
            // shown, and mainImage is hidden.
            if (callback.getMaterialType() == 20) {
                mediaLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);

                if (!callback.isGif()) {
                    iconImage.setImageBitmap(callback.getIcon());
                } else {
                    // GIF bytes arrive from ImageLoader in a callback; iconImage.post applies them
                    // on the view's thread, setting the white overlay before the data.
                    ImageLoader.getInstance().load(callback.getIconUrl(),
                            new ImageLoadCallback() {
                                @Override
                                public void onLoaded(String url, final byte[] gifBytes, final File gifFile) {
                                    iconImage.post(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            iconImage.setGifRoundWithOverlayColor(Color.WHITE);
                                            iconImage.setGifData(gifBytes, gifFile);
                                        }
                                    });
                                }
                            });
                }

                AdTextUtils.setAdText(getContext(), adData, titleText, callback.getTitle());
                descriptionText.setText(callback.getDescription());
                // The rating appears only when the score is positive and the download count is
                // non-empty; otherwise INVISIBLE keeps its space. Example: score 4.5 with count
                // "10" makes it visible, with a 14dp top margin in portrait.
                if (adModel.getScore() > 0 && !TextUtils.isEmpty(adModel.getDownloadCount())) {
                    ratingView2.setDownloadStr(adModel.getDownloadCount() + StringDecoder.decode(new byte[]{}, 147));
                    ratingView2.setRating(adModel.getScore());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    // The cast holds because ratingView2 was added with LinearLayout params in
                    // initContent.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratingView2.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutParams.setMargins(0, DensityUtil2.dp2px(getContext(), 14), 0, 0);
                    } else {
                        layoutParams.setMargins(0, DensityUtil2.dp2px(getContext(), 9), 0, 0);
                    }
                    ratingView2.setLayoutParams(layoutParams);
                    ratingView2.setVisibility(View.VISIBLE);
                } else {
                    ratingView2.setVisibility(View.INVISIBLE);
                }

                // For the app-info style, the title row takes over: tipView gets the app name
                // capped at 6 ems, priceView the version, and sourceView the developer and the
                // size divided by 1024 (5120 gives 5). The top info labels are hidden.
                if (AdStyleUtils.isAppInfoStyle(adData) && ratingView != null){
                    AdAppInfo adAppInfo = adData.getAppInfo();
                    ratingView2.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    tipView.setMaxLines(1);
                    tipView.setMaxEms(6);
                    tipView.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextUtils.setAdText(getContext(), adData, tipView, adAppInfo.getAppName());
                    priceView.setMaxLines(1);
                    priceView.setEllipsize(TextUtils.TruncateAt.END);
                    priceView.setText(StringDecoder.decode(new byte[]{}, 70) + adAppInfo.getVersionName());
                    sourceView.setText(adData.getAppInfo().getDeveloper() + StringDecoder.decode(new byte[]{}, 110) + adData.getAppInfo().getSize() / 1024 + StringDecoder.decode(new byte[]{}, 186));
                    setTopLabelsVisibility(View.GONE);
                }

                // The info-column touch view is dropped in this layout; indexOfChild gives -1 for
                // an absent or null view, so nothing is removed then.
                if (adType == 1 && contentLayout2.indexOfChild(extraView) >= 0) {
                    contentLayout2.removeView(extraView);
                }
            } else {
                // Any other material type uses the image-led layout: icon-led parts are hidden and
                // mainImage, plus any bottom distance view, shows the callback image.
                mediaLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descriptionText.setVisibility(View.GONE);
                ratingView2.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(callback.getImage());
                if (bottomDistanceView != null) {
                    bottomDistanceView.setImageBitmap(callback.getImage());
                }
                // These params shrink the info column to its content and pin it to the bottom
                // center over the image; they are applied at the end of this branch.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Gives the action button an 8dp top and 23.33dp bottom margin, but only in the
                // non-app-info case below.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil2.dip2px(getContext(), 8), 0, DensityUtil2.dip2px(getContext(), 23.33f));
                layoutParams.gravity = Gravity.CENTER;
                // For the app-info style, the top rows are filled: the name is capped at 7 ems,
                // then the version, the size divided by 1024 and the developer. sourceView and
                // tipView are hidden instead.
                if (AdStyleUtils.isAppInfoStyle(adData)) {
                    AdAppInfo adAppInfo = adData.getAppInfo();
                    nameView.setMaxLines(1);
                    nameView.setMaxEms(7);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    AdTextUtils.setAdText(getContext(), adData, nameView, adAppInfo.getAppName());
                    descView.setMaxLines(1);
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    descView.setText(StringDecryptor.decryptString(new byte[]{}, 170) + adAppInfo.getVersionName());
                    timeView.setText(adAppInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 251));
                    ratingView.setText(adAppInfo.getDeveloper());
                    setBottomLabelsVisibility(View.GONE);

                } else {
                    actionButton.setLayoutParams(layoutParams);
                }
                contentLayout2.setLayoutParams(relativeLayoutParams);
            }

            // Ad type 6 hides the action button in both media layouts.
            if (6 == callback.getAdType()) {
                actionButton.setVisibility(View.GONE);
            }
        }
        // Runs for every non-null callback. It passes the current hintView and stores the view
        // that comes back, anchored in adContainer2.
        hintView = AdHintUtils.attachHintView(getContext(), adContainer2, adData, hintView, dialogCallback);
    }

    /**
     * Like onGestureClick, but it also zeroes the offsets, uses click scene 2 and CLICK mode, and
     * forwards the clicked view itself.
     */
    @Override
    public void onWidgetClick(View view, AdClickInfo adClickInfo) {
        if (dialogCallback != null) {
            if (adClickInfo != null) {
                adClickInfo
                        .setDownX(-999)
                        .setDownY(-999).setUpX(-999).setUpY(-999)
                        .setOffsetX(0)
                        .setOffsetY(0)
                        .setTriggered(true)
                        .setClickScene(2)
                        .setClickMode(ClickMode.CLICK);
            }
            dialogCallback.onClick(view, adClickInfo);
        }
    }
}
