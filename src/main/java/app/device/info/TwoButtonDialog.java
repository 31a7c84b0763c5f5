/*
 * Builds a full-window dialog that shows an amount, a message and up to two action buttons,
 * picking one of three layouts when it is constructed. The constructor calls showWithLayout, which
 * reads layoutMode from PreferenceStore and looks up two layout resources by name. A styled layout
 * wins, then a custom one, and otherwise a built-in layout with fixed ids is used. Each init
 * method inflates its layout, fills the amount and message views and wires the close and button
 * clicks; the styled and custom ones also resize parts for the screen shape. Callers attach
 * actions later through setLeftListener and setRightListener, since the button handlers read the
 * listener fields only when clicked.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.jjgtb.vivo.R;

import java.text.DecimalFormat;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;
import app.ads.task.util.PreferenceStore;
import app.ui.widget.ViewHelper;

/**
 * View fields are filled only by whichever init method ran, so the rest stay null. progressImage,
 * leftContainer and rightContainer come only from initCustomLayout, and actionIcon only from
 * initStyledLayout. progressText, indicatorIcon and titleView come only from initDefaultLayout.
 */
public class TwoButtonDialog extends Dialog {
    /**
     * Read from PreferenceStore, default 0, before any layout is built. In the styled layout 0 and
     * 1 pick which option starts selected, and in the custom layout they pick which container is
     * stacked below the other; other values change neither.
     */
    public int layoutMode;

    public TextView titleView;

    public ImageView progressImage;
    public View leftButton;
    public View rightButton;

    public ImageView indicatorIcon;
    /**
     * Stays null until setLeftListener runs; every handler checks for null at click time, so an
     * early click does nothing instead of failing.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;
    public TextView contentText;
    public TextView percentText;
    public TextView progressText;
    public LinearLayout messageLayout;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    /**
     * Resource ids of the two option containers, kept so initCustomLayout can anchor one container
     * below the other with a BELOW rule.
     */
    public int containerId;
    public int rightContainerId;
    public ImageView closeButton;
    public ImageView actionIcon;
    /**
     * The side the styled layout's action icon will act on; it starts true and is changed only by
     * initStyledLayout and its two button handlers.
     */
    public boolean leftSelected = true;

    /**
     * Field initializers run once super returns, so leftSelected and both listeners already hold
     * their defaults when showWithLayout builds the content.
     */
    public TwoButtonDialog(Context context, int amount, String message) {
        super(context);
        showWithLayout(context, amount, message);
    }

    /**
     * All references come from the inflated root rather than the dialog, because setContentView is
     * only called at the end of this method and the dialog's own findViewById could not reach
     * these views before that.
     */
    public final void initStyledLayout(Context context, int amount, String message, int layoutId) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // Every view is found by resource name through getIdentifier against the app package;
        // getIdentifier returns 0 when no resource of that name exists.
        messageLayout = (LinearLayout) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 82), StringDecoder.decodeString(new byte[]{}, 97), getContext().getPackageName()));
        contentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 240), getContext().getPackageName()));
        percentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 205), StringDecoder.decodeString(new byte[]{}, 197), getContext().getPackageName()));
        leftButton = root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 139), getContext().getPackageName()));
        rightButton = root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 231), StringDecryptor.decryptString(new byte[]{}, 105), getContext().getPackageName()));
        closeButton = (ImageView) root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 250), StringDecoder.decodeString(new byte[]{}, 191), getContext().getPackageName()));
        actionIcon = (ImageView) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 82), StringDecryptor.decryptString(new byte[]{}, 144), getContext().getPackageName()));
        // Two background resources swapped between the two option containers to show which one is
        // selected; identifier2 and identifier3 locate those containers.
        int selectedBackground = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 151), getContext().getPackageName());
        int normalBackground = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 120), StringDecryptor.decryptString(new byte[]{}, 114), getContext().getPackageName());
        int identifier2 = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 103), StringDecryptor.decryptString(new byte[]{}, 206), getContext().getPackageName());
        int identifier3 = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 224), StringDecryptor.decryptString(new byte[]{}, 222), getContext().getPackageName());
        LinearLayout leftOption = (LinearLayout) root.findViewById(identifier2);
        LinearLayout rightOption = (LinearLayout) root.findViewById(identifier3);
        int i = this.layoutMode;
        // Mode 0 preselects the left option and mode 1 the right one; any other value keeps
        // leftSelected true from its initializer and leaves both backgrounds as inflated.
        if (i == 0) {
            leftSelected = true;
            leftOption.setBackgroundResource(selectedBackground);
            rightOption.setBackgroundResource(normalBackground);
        } else if (i == 1) {
            leftSelected = false;
            rightOption.setBackgroundResource(selectedBackground);
            leftOption.setBackgroundResource(normalBackground);
        }
        // The amount is divided by 100.0 before formatting, so 250 becomes 2.5 and 7 becomes 0.07,
        // and a fixed string is put in front; zero or negative amounts leave percentText as
        // inflated.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 192));
            if (this.percentText != null) {
                String formatted = decimalFormat.format(amount / 100.0);
                this.percentText.setText(StringDecoder.decodeString(new byte[]{}, 87) + formatted);
            }
        }
        // Horizontal scrolling with a marquee repeat limit of -1 lets a long message scroll
        // without end, but a TextView marquee runs only while focused, so the view is made
        // focusable and asks for focus here and again on each click.
        if (!TextUtils.isEmpty(message)) {
            TextView textView2 = this.contentText;
            if (textView2 != null) {
                textView2.setText(message);
                this.contentText.setHorizontallyScrolling(true);
                this.contentText.setMarqueeRepeatLimit(-1);
                this.contentText.setClickable(true);
                this.contentText.setFocusableInTouchMode(true);
                this.contentText.requestFocus();
                this.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TwoButtonDialog.this.contentText.setClickable(true);
                        TwoButtonDialog.this.contentText.setFocusableInTouchMode(true);
                        TwoButtonDialog.this.contentText.requestFocus();
                    }
                });
            }
        }
        // The close image only dismisses; neither listener is called.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
            }
        });
        // The two buttons only select an option; the action icon confirms it.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.leftSelected = true;
                leftOption.setBackgroundResource(selectedBackground);
                rightOption.setBackgroundResource(normalBackground);
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.leftSelected = false;
                rightOption.setBackgroundResource(selectedBackground);
                leftOption.setBackgroundResource(normalBackground);
            }
        });
        // Logs the current choice, then hands the icon's own view to the listener of the selected
        // side. If that side has no listener the click is dropped; it never falls back to the
        // other side.
        this.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selection = StringDecryptor.decryptString(new byte[]{}, 106) + TwoButtonDialog.this.leftSelected;
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 6), selection);
                View.OnClickListener listener;
                if (TwoButtonDialog.this.leftSelected) {
                    if (TwoButtonDialog.this.leftListener == null) {
                        return;
                    }
                    listener = TwoButtonDialog.this.leftListener;
                } else {
                    if (TwoButtonDialog.this.rightListener == null) {
                        return;
                    }
                    listener = TwoButtonDialog.this.rightListener;
                }
                listener.onClick(view);
            }
        });
        // Screen size in pixels decides the branch: only width greater than height counts as
        // landscape, so square and portrait screens keep the inflated layout params.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // These two sizes, 60dp and 350dp, are only logged in this method; the landscape sizing
        // below uses its own values.
        int dpToPx = ViewHelper.dpToPx(getContext(), 60.0f);
        int dpToPx2 = ViewHelper.dpToPx(getContext(), 350.0f);
        String sizeInfo = StringDecoder.decodeString(new byte[]{}, 181) + dpToPx2
                + StringDecoder.decodeString(new byte[]{}, 113) + screenHeight
                + StringDecryptor.decryptString(new byte[]{}, 42) + screenWidth
                + StringDecoder.decodeString(new byte[]{}, 121) + dpToPx;
        Logger.debug(StringDecoder.decodeString(new byte[]{}, 87), sizeInfo);
        if (screenWidth > screenHeight) {
            // Both text views are shrunk to 12 (scaled pixels by default for setTextSize) only
            // when both are found; if either is missing, neither changes.
            TextView textView3 = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 175), StringDecoder.decodeString(new byte[]{}, 43), getContext().getPackageName()));
            TextView textView4 = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 78), StringDecryptor.decryptString(new byte[]{}, 40), getContext().getPackageName()));
            if (textView3 != null && textView4 != null) {
                textView3.setTextSize(12.0f);
                textView4.setTextSize(12.0f);
                Logger.debug(StringDecoder.decodeString(new byte[]{}, 200), StringDecoder.decodeString(new byte[]{}, 109));
            }
            // height is the larger of 70 percent of screen height and 280dp, so a 1080px-high
            // screen gives 756px unless 280dp is larger there. It is only logged, since the params
            // applied below use the 320dp width with wrap-content height.
            int preferredHeight = (int) (screenHeight * 0.7);
            int dpToPx3 = ViewHelper.dpToPx(getContext(), 280.0f);
            int height = preferredHeight < dpToPx3 ? dpToPx3 : preferredHeight;
            int dpToPx4 = ViewHelper.dpToPx(getContext(), 320.0f);
            String layoutInfo = StringDecoder.decodeString(new byte[]{}, 69) + dpToPx4
                    + StringDecoder.decodeString(new byte[]{}, 237) + height;
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 176), layoutInfo);
            // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT, so the message block is centered
            // at a fixed 320dp width; new params replace any rules or margins it had from the
            // layout file.
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(dpToPx4, -2);
            layoutParams3.addRule(13);
            this.messageLayout.setLayoutParams(layoutParams3);
        }
        // Feature 1 is FEATURE_NO_TITLE. Window features must be requested before content is set,
        // so this call has to stay ahead of setContentView.
        requestWindowFeature(1);
        setContentView(root, new FrameLayout.LayoutParams(-1, -1));
        Window window = getWindow();
        if (window != null) {
            // 1026 combines FLAG_FULLSCREEN (1024) and FLAG_DIM_BEHIND (2). With a transparent
            // background and a MATCH_PARENT window, the 0.5 dim darkens whatever lies behind the
            // dialog.
            window.addFlags(1026);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.5f);
        }
    }

    /**
     * Used when neither named layout exists. Gravity 17 centers a wrap-content window, and
     * setContentView runs before the lookups here, so the dialog's own findViewById can find each
     * view.
     */
    public final void initDefaultLayout(Context context, int amount, String message) {
        String packageName = context.getPackageName();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(17);
        layoutParams.width = -2;
        layoutParams.height = -2;
        window.setAttributes(layoutParams);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 101), StringDecryptor.decryptString(new byte[]{}, 96), context.getPackageName()), null);
        ((TextView) root.findViewById(R.id.txt_kfdh)).setText(StringDecoder.decodeString(new byte[]{}, 40));
        setContentView(root);
        // The window background comes from a resource looked up by name, replacing the transparent
        // full-window setup used by the other two layouts.
        getWindow().setBackgroundDrawableResource(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 201), packageName));
        // Same scaling as the styled path, so 250 shows as 2.5, but the fixed string is appended
        // after the number instead of placed in front.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 94));
            TextView textView = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 21), StringDecoder.decodeString(new byte[]{}, 151), context.getPackageName()));
            if (textView != null) {
                textView.setText(decimalFormat.format(amount / 100.0) + StringDecryptor.decryptString(new byte[]{}, 240));
            }
        }
        // The text is set after the marquee setup, and unlike the other layouts no click listener
        // asks for focus again.
        if (message.length() > 0) {
            TextView textView2 = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 177), StringDecoder.decodeString(new byte[]{}, 10), context.getPackageName()));
            if (textView2 != null) {
                textView2.setHorizontallyScrolling(true);
                textView2.setMarqueeRepeatLimit(-1);
                textView2.setClickable(true);
                textView2.setFocusableInTouchMode(true);
                textView2.requestFocus();
                textView2.setText(message);
            }
        }
        // progressText and indicatorIcon are kept for setProgress, which shows both later; this is
        // the only method that assigns them.
        this.progressText = (TextView) findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 58), StringDecryptor.decryptString(new byte[]{}, 53), context.getPackageName()));
        this.indicatorIcon = (ImageView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 215), StringDecoder.decodeString(new byte[]{}, 59), context.getPackageName()));
        // The close image is optional here: without it the dialog can still be dismissed by other
        // means, but this image gets no handler.
        ImageView imageView = (ImageView) findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 171), StringDecryptor.decryptString(new byte[]{}, 33), context.getPackageName()));
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwoButtonDialog.this.dismiss();
                }
            });
        }
        // Both buttons forward the click straight to their current listener at click time; there
        // is no select-then-confirm step in this layout.
        View findViewById = findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 6), context.getPackageName()));
        this.leftButton = findViewById;
        if (findViewById != null) {
            findViewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TwoButtonDialog.this.leftListener != null) {
                        TwoButtonDialog.this.leftListener.onClick(view);
                    }
                }
            });
        }
        // Both buttons start GONE (8); they only become visible when setLeftListener or
        // setRightListener gets a non-null listener.
        this.leftButton.setVisibility(8);
        View findViewById2 = findViewById(context.getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 183), StringDecryptor.decryptString(new byte[]{}, 114), context.getPackageName()));
        this.rightButton = findViewById2;
        if (findViewById2 != null) {
            findViewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TwoButtonDialog.this.rightListener != null) {
                        TwoButtonDialog.this.rightListener.onClick(view);
                    }
                }
            });
        }
        this.rightButton.setVisibility(8);
        // Only this layout provides titleView, so setTitle shows text only for dialogs built here.
        this.titleView = (TextView) findViewById(context.getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 27), StringDecoder.decodeString(new byte[]{}, 223), context.getPackageName()));
    }

    /**
     * Like initStyledLayout it takes every reference from the inflated root before setContentView,
     * but its buttons act at once instead of selecting, and it resizes the layout for landscape
     * and portrait alike.
     */
    public final void initCustomLayout(Context context, int amount, String message, int layoutId) {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // identifier is the message block's id and identifier2 the progress image's id; both are
        // reused later as anchors for the ABOVE and RIGHT_OF rules.
        int identifier = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 145), getContext().getPackageName());
        int identifier2 = getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 1), StringDecryptor.decryptString(new byte[]{}, 5), getContext().getPackageName());
        this.messageLayout = (LinearLayout) root.findViewById(identifier);
        this.progressImage = (ImageView) root.findViewById(identifier2);
        this.contentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 228), StringDecoder.decodeString(new byte[]{}, 244), getContext().getPackageName()));
        this.percentText = (TextView) root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 167), getContext().getPackageName()));
        this.leftButton = root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{}, 34), getContext().getPackageName()));
        this.rightButton = root.findViewById(getContext().getResources().getIdentifier(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 236), getContext().getPackageName()));
        this.closeButton = (ImageView) root.findViewById(getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 126), StringDecoder.decodeString(new byte[]{}, 198), getContext().getPackageName()));
        this.containerId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 199), getContext().getPackageName());
        this.rightContainerId = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 203), getContext().getPackageName());
        this.leftContainer = (LinearLayout) root.findViewById(this.containerId);
        this.rightContainer = (LinearLayout) root.findViewById(this.rightContainerId);
        // Mode 0 puts rightContainer below leftContainer and mode 1 the reverse, each with a 10dp
        // top gap (rule 3 is BELOW; -1 and -2 are MATCH_PARENT and WRAP_CONTENT). Other values
        // keep the params from the layout file.
        int i = this.layoutMode;
        if (i == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.addRule(3, this.containerId);
            layoutParams.topMargin = ViewHelper.dpToPx(context, 10.0f);
            this.rightContainer.setLayoutParams(layoutParams);
        } else if (i == 1) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams2.addRule(3, this.rightContainerId);
            layoutParams2.topMargin = ViewHelper.dpToPx(context, 10.0f);
            this.leftContainer.setLayoutParams(layoutParams2);
        }
        // The amount is scaled by 100 as in the other layouts, so 1999 shows as 19.99, with a
        // fixed string appended after it.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 63));
            TextView textView = this.percentText;
            if (textView != null) {
                textView.setText(decimalFormat.format(amount / 100.0) + StringDecoder.decodeString(new byte[]{}, 31));
            }
        }
        if (message.length() > 0) {
            TextView textView2 = this.contentText;
            if (textView2 != null) {
                textView2.setText(message);
                this.contentText.setHorizontallyScrolling(true);
                this.contentText.setMarqueeRepeatLimit(-1);
                this.contentText.setClickable(true);
                this.contentText.setFocusableInTouchMode(true);
                this.contentText.requestFocus();
                this.contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TwoButtonDialog.this.contentText.setClickable(true);
                        TwoButtonDialog.this.contentText.setFocusableInTouchMode(true);
                        TwoButtonDialog.this.contentText.requestFocus();
                    }
                });
            }
        }
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TwoButtonDialog.this.dismiss();
            }
        });
        // The listener is read at click time, so one set after construction still runs; with none
        // set the click does nothing.
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TwoButtonDialog.this.leftListener != null) {
                    TwoButtonDialog.this.leftListener.onClick(view);
                }
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TwoButtonDialog.this.rightListener != null) {
                    TwoButtonDialog.this.rightListener.onClick(view);
                }
            }
        });
        // Orientation is judged the same way as in initStyledLayout, but here portrait screens are
        // also resized in the else branch.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int dpToPx = ViewHelper.dpToPx(getContext(), 60.0f);
        int dpToPx2 = ViewHelper.dpToPx(getContext(), 350.0f);
        String sizeInfo = StringDecoder.decodeString(new byte[]{}, 49) + dpToPx2
                + StringDecryptor.decryptString(new byte[]{}, 162) + screenWidth
                + StringDecoder.decodeString(new byte[]{}, 182) + screenHeight;
        Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 168), sizeInfo);
        if (screenWidth > screenHeight) {
            // Landscape: fit the dialog to the screen height, capped at 350dp.
            if (dpToPx2 <= screenHeight) {
                screenHeight = dpToPx2;
            }
            // The block is square-ish, sized from the capped height. If 350dp is 700px, 60dp is
            // 120px and 10dp is 20px, a 1080px-high screen caps to 700, so width is 580 and the
            // block is 580 by 560. On a 600px-high screen the cap does not apply and the width is
            // 480.
            int width = screenHeight - dpToPx;
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(width, width - ViewHelper.dpToPx(getContext(), 10.0f));
            layoutParams3.bottomMargin = dpToPx * -1;
            layoutParams3.addRule(13);
            this.messageLayout.setLayoutParams(layoutParams3);
            Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 192) + screenHeight);
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 104), StringDecryptor.decryptString(new byte[]{}, 177) + dpToPx);
            int dpToPx3 = ViewHelper.dpToPx(getContext(), 70.0f);
            // The progress image spans the capped height less 70dp on each side (700 - 280 = 420
            // in the example above) and is 60dp tall. Rule 2 puts it ABOVE the message block and
            // 14 centers it horizontally, and the -34dp bottom margin pulls it down over the
            // block's top edge.
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(screenHeight - (dpToPx3 * 2), dpToPx);
            layoutParams4.bottomMargin = ViewHelper.dpToPx(getContext(), -34.0f);
            layoutParams4.topMargin = ViewHelper.dpToPx(getContext(), 10.0f);
            layoutParams4.addRule(2, identifier);
            layoutParams4.addRule(14);
            this.progressImage.setLayoutParams(layoutParams4);
            int dpToPx4 = ViewHelper.dpToPx(getContext(), 40.0f);
            // The close button is a 40dp square placed RIGHT_OF (rule 1) the progress image,
            // offset 10dp to the side and 18dp down, so it follows the image when the image's
            // width changes.
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dpToPx4, dpToPx4);
            layoutParams5.addRule(1, identifier2);
            layoutParams5.leftMargin = ViewHelper.dpToPx(getContext(), 10.0f);
            layoutParams5.topMargin = ViewHelper.dpToPx(getContext(), 18.0f);
            this.closeButton.setLayoutParams(layoutParams5);
        } else {
            // Portrait: the block fills the width less 30dp on each side at a fixed 350dp height,
            // centered. The progress image fills the width less 70dp on each side at 60dp tall,
            // sitting above the block with a -22dp overlap.
            int dpToPx5 = ViewHelper.dpToPx(getContext(), 30.0f);
            RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-1, dpToPx2);
            layoutParams6.rightMargin = dpToPx5;
            layoutParams6.leftMargin = dpToPx5;
            layoutParams6.addRule(13);
            this.messageLayout.setLayoutParams(layoutParams6);
            int dpToPx6 = ViewHelper.dpToPx(getContext(), 70.0f);
            RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(-1, dpToPx);
            layoutParams7.rightMargin = dpToPx6;
            layoutParams7.leftMargin = dpToPx6;
            layoutParams7.bottomMargin = ViewHelper.dpToPx(getContext(), -22.0f);
            layoutParams7.addRule(2, identifier);
            layoutParams7.addRule(14);
            this.progressImage.setLayoutParams(layoutParams7);
        }
        // As in the styled path, the no-title feature has to be requested before setContentView
        // adds the root.
        requestWindowFeature(1);
        setContentView(root, new FrameLayout.LayoutParams(-1, -1));
        Window window = getWindow();
        if (window != null) {
            // Clearing FLAG_DIM_BEHIND (2) and setting dim to 0.0 leave the screen behind
            // undimmed, the opposite of the styled layout's 0.5 dim.
            window.clearFlags(2);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -1);
            window.setDimAmount(0.0f);
        }
    }

    /**
     * getIdentifier returns 0 when no resource matches, so a positive id means that layout exists
     * and selects the branch below.
     */
    public void showWithLayout(Context context, int amount, String message) {
        int identifier = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 244), StringDecoder.decodeString(new byte[]{}, 14), getContext().getPackageName());
        int identifier2 = getContext().getResources().getIdentifier(StringDecoder.decodeString(new byte[]{}, 114), StringDecryptor.decryptString(new byte[]{}, 81), getContext().getPackageName());
        // layoutMode has to be read before an init method runs, because the styled and custom
        // methods branch on it while building views.
        this.layoutMode = PreferenceStore.getInt(StringDecoder.decodeString(new byte[]{}, 113), StringDecoder.decodeString(new byte[]{}, 226), 0);
        String info = StringDecoder.decodeString(new byte[]{}, 240) + this.layoutMode
                + StringDecoder.decodeString(new byte[]{}, 110) + amount
                + StringDecryptor.decryptString(new byte[]{}, 213) + identifier
                + StringDecoder.decodeString(new byte[]{}, 35) + identifier2;
        Logger.debugTagged(StringDecoder.decodeString(new byte[]{}, 249), info);
        // Prefer the styled layout, then the custom one, else the built-in default.
        if (identifier2 > 0) {
            initStyledLayout(context, amount, message, identifier2);
        } else if (identifier > 0) {
            initCustomLayout(context, amount, message, identifier);
        } else {
            initDefaultLayout(context, amount, message);
        }
    }

    /**
     * A null listener hides the button (GONE, 8) and a non-null one shows it (VISIBLE, 0). In the
     * styled layout the button still only selects the left option; the listener runs when the
     * action icon is clicked.
     */
    public void setLeftListener(View.OnClickListener onClickListener) {
        this.leftButton.setVisibility(onClickListener == null ? 8 : 0);
        this.leftListener = onClickListener;
    }

    /**
     * A fraction is shown as a whole percent between two fixed strings; 0.375 shows as 37 because
     * the cast truncates. Zero or negative values, and layouts without progressText, change
     * nothing; indicatorIcon is made visible along with it.
     */
    public void setProgress(float progress) {
        if (progress > 0.0f && this.progressText != null) {
            this.progressText.setText(StringDecoder.decodeString(new byte[]{}, 254) + (int) (progress * 100.0f) + StringDecoder.decodeString(new byte[]{}, 239));
            this.progressText.setVisibility(0);
            this.indicatorIcon.setVisibility(0);
        }
    }

    /**
     * Same rule as setLeftListener: visibility follows whether the listener is null, and the field
     * is read only at click time.
     */
    public void setRightListener(View.OnClickListener onClickListener) {
        this.rightButton.setVisibility(onClickListener == null ? 8 : 0);
        this.rightListener = onClickListener;
    }

    /**
     * Dialog's own title handling is replaced: text goes only to titleView, which only
     * initDefaultLayout looks up, so empty text or the other layouts leave the display unchanged.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (text.length() > 0) {
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
