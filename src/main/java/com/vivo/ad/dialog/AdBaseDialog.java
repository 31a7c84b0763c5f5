/*
 * Serves as the base for ad dialogs whose layout is built in code. The layout is a fixed-width
 * vertical column with a corner close control, subclass content and a centered close button,
 * optionally next to a strip of three option labels. The constructor stores the ad data and then
 * runs initLayout, initAdInfo and initAdView in that order; subclasses supply initContent and
 * initAdInfo. Clicking an option records its index in selectedOption, reports the click and opens
 * an AdPopupView, whose show and dismiss events reach onAdVisibilityChanged. setLayoutMode
 * switches which close control is visible, and setPositionListener makes onShow report the ad
 * view's screen bounds.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.choice.AdContainerView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdPopupView;
import com.vivo.mobilead.listener.ShowListenerProxy;
import com.vivo.mobilead.player.AdRequest;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.TouchAdClickView;
import com.vivo.mobilead.util.AdOptionUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ScreenUtil;
import com.vivo.mobilead.util.ViewIdUtil;

import ad.view.helper.ViewFinder;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public abstract class AdBaseDialog extends Dialog implements DialogInterface.OnShowListener {
    public AdContainerView adContainer;
    private DialogInterface.OnDismissListener dismissListener;
    public AdModel adData;
    public AdAppInfo adModel;
    public String posId;
    public TextView hintView;
    public PositionListener positionListener;
    public LinearLayout contentLayout;
    public AdRequest adRequest;
    public TouchAdClickView adLayout;
    private LinearLayout optionsLayout;
    private DialogInterface.OnShowListener showListener;
    private Button closeIcon;
    public Button centerCloseButton;
    public AdCallback callback;
    private FrameLayout closeContainer;
    public RelativeLayout rootLayout;
    public int adType;
    /**
     * Read only by updateCloseButton, which handles 0 and 1; other values leave both close
     * controls as they are.
     */
    private int layoutMode = 0;
    /**
     * compactMargin and regularMargin are dp top margins for the option strip, applied through
     * setOptionsTopMargin.
     */
    private float compactMargin = 20.0f;
    private float regularMargin = 45.0f;
    public TextView descView;
    public TextView nameView;
    public TextView timeView;
    public TextView priceView;
    public TextView ratingView;
    public TextView sourceView;
    public TextView tipView;
    public TextView actionView;
    public ADWidgetClickListener dialogCallback;
    /**
     * Holds 0, 1 or 2 for the first, second or third option label clicked last, and is passed to
     * AdPopupView.show.
     */
    public int selectedOption;

    /**
     * Called from the constructor through initLayout, after the corner close control is added and
     * before the center close button. Its views therefore sit between the two in contentLayout.
     * The subclass's own field initializers have not run yet at that point, so its fields still
     * hold defaults.
     */
    public abstract void initContent();

    /**
     * Hook that is empty here. It receives true when the option popup shows and false when it is
     * dismissed.
     */
    public void onAdVisibilityChanged(boolean visible) {
    }

    public void onLoadingChanged(boolean loading) {
    }

    /**
     * Fields are assigned before initLayout because buildOptions and its click handlers read
     * adData and posId. This class's field initializers, including dismissClickListener and the
     * margins, run before the constructor body, so the close controls built here already get a
     * listener.
     */
    public AdBaseDialog(Context context, AdModel adModel, AdAppInfo adAppInfo, AdCallback adCallback,
                        String positionId, ADWidgetClickListener aDWidgetClickListener, AdRequest adRequest, int adType) {
        super(context, android.R.style.Theme_Dialog);
        this.adType = adType;
        this.adRequest = adRequest;
        this.adData = adModel;
        this.posId = positionId;
        this.adModel = adAppInfo;
        this.callback = adCallback;
        this.dialogCallback = aDWidgetClickListener;
        // Taps outside the dialog do not dismiss it; only the two close controls call dismiss.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // A transparent background lets the rounded content draw without a window frame.
        // requestWindowFeature(1) is FEATURE_NO_TITLE, which Android accepts only before content
        // is set.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(1);
        // initAdView adds the ad container to adLayout, which it dereferences on the first call,
        // so adLayout must be assigned by the time initLayout and initAdInfo return.
        initLayout();
        initAdInfo();
        initAdView(adModel, context);
    }

    public abstract void initAdInfo();

    public static void openAdPopup(AdBaseDialog adBaseDialog) {
        adBaseDialog.showAdPopup();
    }

    /**
     * Builds three stacked option labels in a 16dp-wide strip, adds the strip to rootLayout and
     * returns it so initLayout can place contentLayout beside it. The top margin is 20dp, or 10dp
     * when getOrientation returns 2.
     */
    private View buildOptions() {
        int marginTop = DensityUtil2.dp2px(getContext(), 20.0f);
        if (2 == DensityUtil2.getOrientation(getContext())) {
            marginTop = DensityUtil2.dp2px(getContext(), 10.0f);
        }
        optionsLayout = new LinearLayout(getContext());
        optionsLayout.setOrientation(1);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 16.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.topMargin = marginTop;
        optionsLayout.setLayoutParams(layoutParam);
        // The generated id lets initLayout anchor contentLayout to this strip with a RIGHT_OF
        // rule.
        optionsLayout.setId(ViewIdUtil.generateViewId());
        int radiusDp = DensityUtil2.dp2px(getContext(), 3.0f);
        // Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the left corners are rounded by 3dp, and the right side stays square.
        float[] radii = new float[]{radiusDp, radiusDp, 0.0f, 0.0f, 0.0f, 0.0f, radiusDp, radiusDp};
        int paddingDp = DensityUtil2.dp2px(getContext(), 3.0f);
        TextView textView1 = new TextView(getContext());
        textView1.setText(StringDecoder.decode(new byte[]{}, 16));
        textView1.setId(ViewIdUtil.generateViewId());
        textView1.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 200)));
        textView1.setTextSize(1, 10.0f);
        textView1.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        textView1.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 98)), radii));
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView2 = new TextView(getContext());
        textView2.setText(StringDecoder.decode(new byte[]{}, 31));
        textView2.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 13)));
        textView2.setTextSize(1, 10.0f);
        textView2.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        textView2.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 241)), radii));
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.topMargin = DensityUtil2.dp2px(getContext(), 4.0f);
        TextView textView3 = new TextView(getContext());
        textView3.setText(StringDecryptor.decryptString(new byte[]{}, 65));
        textView3.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 44)));
        textView3.setTextSize(1, 10.0f);
        textView3.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
        textView3.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 247)), radii));
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param3.topMargin = DensityUtil2.dp2px(getContext(), 4.0f);
        optionsLayout.addView(textView1, param1);
        optionsLayout.addView(textView2, param2);
        optionsLayout.addView(textView3, param3);
        rootLayout.addView(optionsLayout);
        // Each handler sets selectedOption before opening the popup, because showAdPopup reads it.
        // The index follows the label's position, not the order in which the listeners are
        // attached.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 1;
                AdReporter.reportOptionClick(adData, posId);
                AdBaseDialog.openAdPopup(AdBaseDialog.this);
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 0;
                AdReporter.reportOptionClick(adData, posId);
                AdBaseDialog.openAdPopup(AdBaseDialog.this);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedOption = 2;
                AdReporter.reportOptionClick(adData, posId);
                AdBaseDialog.openAdPopup(AdBaseDialog.this);
            }
        });
        return optionsLayout;
    }

    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());
        // contentLayout is a fixed 266.67dp wide and as tall as its children.
        int contentWidth = DensityUtil2.dp2px(getContext(), 266.67f);

        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(1);

        // When options are shown, rule 1 (RIGHT_OF) places contentLayout after the option strip;
        // otherwise it sits alone in rootLayout.
        if (AdOptionUtil.shouldShowOptions(adData)) {
            View optionsView = buildOptions();
            rootParam.addRule(5);
            rootParam.addRule(6);
            rootParam.addRule(1, optionsView.getId());
        }

        rootLayout.addView(contentLayout, rootParam);
        // The order of these three calls sets the top-to-bottom order in the vertical column:
        // corner close control, subclass content, center close button.
        initCornerButton();
        initContent();
        initCloseButton();
    }

    /**
     * A new popup is built on every click. Its listener turns the popup's show and dismiss events
     * into onAdVisibilityChanged(true) and onAdVisibilityChanged(false).
     */
    private void showAdPopup() {
        AdPopupView adPopupView = new AdPopupView(getContext(), adData, posId);
        adPopupView.setPopupListener(new AdPopupView.PopupListener() {
            @Override
            public void dismiss() {
                onAdVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                onAdVisibilityChanged(true);
            }
        });
        adPopupView.show(selectedOption);
    }

    /**
     * Appends a 33dp close button, centered horizontally (gravity 1) with a 27dp top margin, as
     * the last child of contentLayout.
     */
    public void initCloseButton() {
        centerCloseButton = new Button(getContext());
        centerCloseButton.setBackgroundDrawable(
                BitmapUtils.loadDrawable(getContext(), StringDecryptor.decryptString(new byte[]{}, 3)));

        int buttonSize = DensityUtil2.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        buttonParam.topMargin = DensityUtil2.dp2px(getContext(), 27.0f);
        buttonParam.gravity = 1;
        centerCloseButton.setLayoutParams(buttonParam);
        contentLayout.addView(centerCloseButton);
        ViewFinder.setupActivityOverlay(centerCloseButton, AdBaseDialog.this);
        centerCloseButton.setOnClickListener(dismissClickListener);
    }

    public void initCornerButton() {
        // Gravity 21 is RIGHT combined with CENTER_VERTICAL inside the 25dp frame.
        FrameLayout.LayoutParams iconParam = new FrameLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 15.33f), DensityUtil2.dp2px(getContext(), 15.33f));
        iconParam.gravity = 21;

        closeIcon = new Button(getContext());
        // The icon itself is not clickable, so taps fall through to the 25dp frame. The frame
        // holds the dismiss listener and gives a larger touch target than the 15.33dp icon.
        closeIcon.setClickable(false);
        closeIcon.setBackgroundDrawable(BitmapUtils.loadDrawable(getContext(), StringDecoder.decode(new byte[]{}, 45)));
        closeIcon.setLayoutParams(iconParam);

        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(DensityUtil2.dp2px(getContext(), 25.0f), DensityUtil2.dp2px(getContext(), 25.0f));
        containerParam.gravity = 5;

        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(containerParam);
        closeContainer.addView(closeIcon);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * Shows exactly one close control and sets the option strip margin to match. Example: with
     * layoutMode 0 and getOrientation returning 2, the corner control shows, the center button is
     * GONE and the strip moves down to 45dp. Until setLayoutMode is called, both controls stay
     * visible as built.
     */
    public void updateCloseButton() {
        int buttonSize = DensityUtil2.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        int orientation = DensityUtil2.getOrientation(getContext());

        if (layoutMode == 0) {
            if (orientation == 1) {
                layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 27.0f);
                layoutParams.gravity = 1;
                centerCloseButton.setLayoutParams(layoutParams);
                centerCloseButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setOptionsTopMargin(compactMargin);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                centerCloseButton.setVisibility(View.GONE);
                setOptionsTopMargin(regularMargin);
            }
        } else if (layoutMode == 1) {
            centerCloseButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (orientation == 1) {
                layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 27.0f);
            } else {
                layoutParams.topMargin = DensityUtil2.dp2px(getContext(), 13.0f);
            }
            layoutParams.gravity = 1;
            centerCloseButton.setLayoutParams(layoutParams);
            setOptionsTopMargin(compactMargin);
        }
    }

    /**
     * Reports the ad view's bounds as left, top, right, bottom. Example: location (40, 300) and
     * size (600, 200) give (40, 300, 640, 500). Nothing is reported without a position listener,
     * without adLayout, or when either array is null or shorter than two entries.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (positionListener == null) {
            return;
        }
        TouchAdClickView touchAdClickView = adLayout;
        if (touchAdClickView == null) {
            return;
        }
        int[] viewPosition = ScreenUtil.getLocation(touchAdClickView);
        int[] viewSize = ScreenUtil.getSize(touchAdClickView);
        if (viewPosition != null && viewPosition.length > 1 && viewSize != null && viewSize.length > 1) {
            int left = viewPosition[0];
            int top = viewPosition[1];
            int width = viewSize[0];
            int height = viewSize[1];
            positionListener.onPositionChanged(dialogInterface, left, top, left + width, top + height);
        }
    }

    /**
     * Each call makes a builder with the current show and dismiss listeners. The first call builds
     * the container, aligns it right (rule 11) inside adLayout and gives it an id. Later calls
     * pass the new builder to update.
     */
    public void initAdView(AdModel model, Context context) {
        AdContainerView.AdContainerBuilder containerBuilder = new AdContainerView.AdContainerBuilder(context, model, posId);
        containerBuilder.setShowListener(showListener);
        containerBuilder.setDismissListener(dismissListener);
        if (adContainer == null) {
            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            containerParam.addRule(11);
            adContainer = containerBuilder.build();
            adContainer.setId(ViewIdUtil.generateViewId());
            adLayout.addView(adContainer, containerParam);
        } else {
            adContainer.update(containerBuilder);
        }
    }

    /**
     * Reruns initAdView so the existing container gets the new listener; during the constructor
     * this listener was still null.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        initAdView(adData, getContext());
    }

    /**
     * Reruns initAdView so the existing container gets the new listener; during the constructor
     * this listener was still null.
     */
    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
        initAdView(adData, getContext());
    }

    /**
     * Applies the mode at once through updateCloseButton, so this must be called after the
     * constructor has built both close controls.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        updateCloseButton();
    }

    /**
     * Registers a ShowListenerProxy built around this dialog as its show listener. onShow reports
     * bounds only while positionListener is non-null.
     */
    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
        setOnShowListener(new ShowListenerProxy<>(this));
    }

    public Drawable createRoundedBackground(int color, float[] radii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadii(radii);
        return shape;
    }

    /**
     * Does nothing when options are not shown or the strip was never built. The cast holds because
     * buildOptions gives the strip RelativeLayout parameters. The margin is given in dp and
     * converted here.
     */
    public void setOptionsTopMargin(float marginDp) {
        if (!AdOptionUtil.shouldShowOptions(adData)) {
            return;
        }
        LinearLayout linearLayout = optionsLayout;
        if (linearLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtil2.dp2px(getContext(), marginDp);
        optionsLayout.setLayoutParams(layoutParams);
    }

    public interface PositionListener {
        /**
         * Receives the ad view's left, top, right and bottom screen coordinates, as computed in
         * onShow.
         */
        void onPositionChanged(DialogInterface dialogInterface, int i, int i2, int i3, int i4);
    }

    /**
     * Shared by the corner frame and the center button. It is a field initializer, so it is set
     * before the constructor body attaches it to both controls.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdBaseDialog.this.dismiss();
        }
    };
}
