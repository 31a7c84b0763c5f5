/*
 * Shows an ad's app details in a scrolling text dialog. show builds the text from the model's app
 * info, or from the ad's title and description when there is none, and places it in a padded
 * TextView inside a ScrollView. It then opens a new Dialog whose show and dismiss callbacks are
 * passed on to the listener. Only one dialog is open at a time, because show returns early while
 * one is showing; dismiss closes the most recently built dialog.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.yx.jjgtb.vivo.R;

/**
 * 广告应用信息弹窗：0 应用介绍，1 开发者与版本，其它为全部信息
 */
public class AdPopupView {

    public interface PopupListener {
        void dismiss();

        void onShow();
    }

    private final Context context;
    private final AdModel adModel;
    private final String sourceAppend;
    private PopupListener popupListener;
    /**
     * Holds the last dialog created; it stays set after dismissal, which is why isShowing also
     * asks the dialog whether it is showing.
     */
    private Dialog dialog;

    public AdPopupView(Context context, AdModel adModel, String sourceAppend) {
        this.context = context;
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
    }

    /**
     * Can be set or replaced at any time, because the dialog callbacks read this field when they
     * fire, so a listener set after show still gets the events.
     */
    public void setPopupListener(PopupListener listener) {
        this.popupListener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(int infoType) {
        // Stops a second dialog from stacking on an open one and skips a null model; nothing
        // happens in either case.
        if (isShowing() || adModel == null) {
            return;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        StringBuilder text = new StringBuilder();
        if (appInfo != null) {
            // Type 0 skips the name, developer and version; type 1 skips the description; any
            // other value, e.g. 2, shows all four in that order.
            if (infoType != 0) {
                append(text, appInfo.getAppName());
                append(text, appInfo.getDeveloper());
                append(text, appInfo.getVersionName());
            }
            if (infoType != 1) {
                append(text, appInfo.getDescription());
            }
        } else {
            // Without app info, infoType is ignored and the title and then the description are
            // shown.
            append(text, adModel.getTitle());
            append(text, adModel.getDescription());
        }
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(context.getResources().getColor(R.color.unified_dialog_text));
        // Converts 20 dp to pixels for the padding on every side; e.g. at density 3 this gives 60
        // pixels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(context.getResources().getColor(R.color.unified_dialog_bg));
        // The width fills the scroll view and the height wraps the text, so long text scrolls
        // instead of being cut off.
        scrollView.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A new Dialog is built on every show and replaces the reference to the previous one.
        dialog = new Dialog(context);
        dialog.setContentView(scrollView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (popupListener != null) {
                    popupListener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (popupListener != null) {
                    popupListener.dismiss();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        // Does nothing if show has never built a dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Appends only non-empty strings and puts a newline first only when text is already present,
     * so empty fields leave no blank lines; e.g. name "A", an empty developer and version "1.0"
     * give "A\n1.0".
     */
    private static void append(StringBuilder sb, String s) {
        if (!TextUtils.isEmpty(s)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(s);
        }
    }
}
