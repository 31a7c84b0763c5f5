/*
 * Builds a full-screen, undimmed prompt dialog from a layout that is looked up by name at run
 * time. The layout holds a content panel, an icon, primary and secondary buttons and a close
 * button. All wiring happens once, from the constructor, in setupLayout. It resolves views by
 * identifier, orders two containers by a stored layout mode, and sizes the panel, icon and close
 * button for landscape or portrait. Callers then set click listeners. The primary and secondary
 * setters also show or hide their button. Only the close button dismisses the dialog.
 */
package app.device.info;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ui.widget.ViewHelper;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;

/**
 * Resolves every layout and view identifier with getIdentifier against the app's own package, so
 * the dialog works only when those resources exist under the decoded names.
 */
public class PromptDialog extends Dialog {

    public LinearLayout contentPanel;
    public ImageView iconView;
    public View primaryButton;
    public View secondaryButton;
    public ImageView closeButton;
    /**
     * These hold the resolved identifiers of the two slot containers. They are needed again as
     * anchors for the BELOW rules in setupLayout.
     */
    public int topLayoutId;
    public int bottomLayoutId;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    /**
     * This value comes from PreferenceStore with a default of 0. A value of 0 puts the bottom
     * container below the top one, and 1 reverses that order.
     */
    public int layoutMode;

    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;
    public View.OnClickListener closeListener = null;

    /**
     * The whole view tree is built here. Any view field stays null if the layout resource is not
     * found.
     */
    public PromptDialog(Context context) {
        super(context);
        setupLayout(context);
    }

    // Static accessors for the listeners
    public static View.OnClickListener getCloseListener(PromptDialog d) { return d.closeListener; }
    public static View.OnClickListener getPrimaryListener(PromptDialog d) { return d.primaryListener; }
    public static View.OnClickListener getSecondaryListener(PromptDialog d) { return d.secondaryListener; }

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    /**
     * A null listener hides the button with View.GONE (8); a non-null listener shows it with
     * View.VISIBLE (0). The view must already be inflated, because primaryButton is dereferenced
     * first.
     */
    public void setPrimaryListener(View.OnClickListener listener) {
        int vis = (listener == null) ? 8 : 0;
        primaryButton.setVisibility(vis);
        primaryListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        int vis = (listener == null) ? 8 : 0;
        secondaryButton.setVisibility(vis);
        secondaryListener = listener;
    }

    public void setupLayout(Context context) {
        // Resolve the layout resource by name
        int layoutResId = context.getResources()
                .getIdentifier(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decryptString(new byte[]{}, 167),
                        context.getPackageName());
        // The layout mode is read before inflation, but it is applied only if the layout resource
        // exists.
        layoutMode = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 50),
                        0);

        // getIdentifier returns 0 when no resource has that name. In that case the method builds
        // nothing, sets no content view and leaves every view field null.
        if (layoutResId != 0) {
            // The view is inflated with a null parent, so its own root layout parameters are
            // dropped. setContentView below supplies match-parent parameters instead.
            RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutResId, null);

            int contentPanelId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 135), StringDecryptor.decryptString(new byte[]{}, 179),
                            context.getPackageName());
            int iconViewId = context.getResources().getIdentifier(
                    StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 233), context.getPackageName());

            contentPanel = (LinearLayout) rootView.findViewById(contentPanelId);
            iconView = (ImageView) rootView.findViewById(iconViewId);

            primaryButton = rootView.findViewById(
                    context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 178), StringDecoder.decode(new byte[]{},
                            85), context.getPackageName()));
            secondaryButton = rootView.findViewById(
                    context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 234),
                            context.getPackageName()));

            closeButton = (ImageView) rootView.findViewById(
                    context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 101),
                            context.getPackageName()));

            // Layout-mode slots
            topLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 34),
                            getContext().getPackageName());
            bottomLayoutId = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 161),
                            getContext().getPackageName());
            topContainer = (LinearLayout) rootView.findViewById(topLayoutId);
            bottomContainer = (LinearLayout) rootView.findViewById(bottomLayoutId);

            // The two branches move different containers. Mode 0 moves the bottom container and
            // mode 1 moves the top one. Any other mode keeps the order from the layout file.
            if (layoutMode == 0) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and rule 3 is RelativeLayout.BELOW.
                // Together they put this container below the other one, 20 (converted to pixels)
                // lower.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                lp.addRule(3, topLayoutId);
                lp.topMargin = ViewHelper.dpToPx(context, 20.0f);
                bottomContainer.setLayoutParams(lp);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                lp.addRule(3, bottomLayoutId);
                lp.topMargin = ViewHelper.dpToPx(context, 20.0f);
                topContainer.setLayoutParams(lp);
            }

            // On click, the close button fades its alpha from 0 to 1 over 300 ms. It then calls
            // the caller's listener, if one is set, and dismisses the dialog, so the listener runs
            // while the dialog is still showing.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss();
                }
            });

            // The primary and secondary buttons only forward clicks. They never dismiss the
            // dialog, so the caller's listener must do that if it is needed.
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (primaryListener != null) {
                        primaryListener.onClick(v);
                    }
                }
            });

            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(v);
                    }
                }
            });

            // The sizes below come from the default display's full pixel width and height.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            int screenH = dm.heightPixels;
            int iconSize = ViewHelper.dpToPx(context, 60.0f);
            int panelMaxH = ViewHelper.dpToPx(context, 340.0f);
            String dbg = StringDecryptor.decryptString(new byte[]{}, 215) + panelMaxH
                    + StringDecryptor.decryptString(new byte[]{}, 192) + screenW
                    + StringDecryptor.decryptString(new byte[]{}, 242) + screenH;
            Logger.debugTagged(StringDecoder.decode(new byte[]{},
                    126), dbg);

            // The landscape branch runs only when width is strictly greater than height. A square
            // screen takes the portrait branch.
            if (screenW > screenH) {
                // Landscape layout
                int panelSize = (panelMaxH <= screenH) ? panelMaxH : screenH;
                RelativeLayout.LayoutParams panelLp = new RelativeLayout.LayoutParams(panelSize - iconSize,
                        (panelSize - iconSize) - ViewHelper.dpToPx(context, 10.0f));
                // The negative bottom margin equals iconSize. Rule 13 is CENTER_IN_PARENT, so the
                // panel's centred position is pulled down by the icon's height.
                panelLp.bottomMargin = -iconSize;
                panelLp.addRule(13);
                contentPanel.setLayoutParams(panelLp);

                String panelDbg = StringDecoder.decode(new byte[]{}, 138) + panelSize;
                Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 181), panelDbg);
                String iconDbg = StringDecryptor.decryptString(new byte[]{}, 193) + iconSize;
                Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 74), iconDbg);

                int iconSideMargin = ViewHelper.dpToPx(context, 70.0f);
                // The icon is panelSize minus two side margins wide; for example, 680 − 2×140
                // gives 400. Rule 2 (ABOVE) with a negative bottom margin makes it overlap the
                // panel's top edge. Rule 14 centres it horizontally.
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(panelSize - iconSideMargin * 2, iconSize);
                iconLp.bottomMargin = ViewHelper.dpToPx(context, -34.0f);
                iconLp.topMargin = ViewHelper.dpToPx(context, 10.0f);
                iconLp.addRule(2, contentPanelId);
                iconLp.addRule(14);
                iconView.setLayoutParams(iconLp);

                int closeBtnSize = ViewHelper.dpToPx(context, 40.0f);
                RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
                // Rule 1 is RIGHT_OF, so the close button sits beside the icon, offset right and
                // down by the converted 10 and 18 values.
                closeLp.addRule(1, iconViewId);
                closeLp.leftMargin = ViewHelper.dpToPx(context, 10.0f);
                closeLp.topMargin = ViewHelper.dpToPx(context, 18.0f);
                closeButton.setLayoutParams(closeLp);
            } else {
                // Portrait layout
                int sideInset = ViewHelper.dpToPx(context, 30.0f);
                RelativeLayout.LayoutParams panelLp = new RelativeLayout.LayoutParams(-1, panelMaxH);
                panelLp.rightMargin = sideInset;
                panelLp.leftMargin = sideInset;
                panelLp.addRule(13);
                contentPanel.setLayoutParams(panelLp);

                int iconSideMargin = ViewHelper.dpToPx(context, 70.0f);
                // The icon matches the panel's width less 70 (converted) per side. Its smaller
                // negative bottom margin gives a shallower overlap than in landscape.
                RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(-1, iconSize);
                iconLp.rightMargin = iconSideMargin;
                iconLp.leftMargin = iconSideMargin;
                iconLp.bottomMargin = ViewHelper.dpToPx(context, -22.0f);
                iconLp.addRule(2, contentPanelId);
                iconLp.addRule(14);
                iconView.setLayoutParams(iconLp);
            }

            // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
            // because a window rejects feature requests once content is added.
            requestWindowFeature(1);
            setContentView(rootView,
                    new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. With it cleared, a transparent background, zero
                // padding, a full-screen layout and a dim of 0, only the inflated views are
                // visible over the app.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        }
    }

}
