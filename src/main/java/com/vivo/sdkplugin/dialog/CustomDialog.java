/*
 * Builds a dialog around a DialogContentLayout that holds a title, a content text and left and
 * right buttons, and gives subclasses setters for them. The constructor runs in a fixed order: it
 * stores the context, builds the layout through initContentView (which subclasses may override),
 * pulls the four views out of that layout, then clears a background. Subclasses use the public
 * clicked flag to guard against repeated clicks, and resetClicked clears it.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.ads.strings.StringDecoder;

public class CustomDialog extends Dialog {
    public boolean clicked = false;
    public DialogContentLayout contentLayout;
    public Context context;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    public CustomDialog(Context context) {
        super(context);
        // This is assigned before initContentView runs because an overriding initContentView is
        // called from here, before the subclass constructor body runs, and it reads this.context.
        this.context = context;
        setCanceledOnTouchOutside(false);
        initContentView();
        // This must come after initContentView because it reads contentLayout. If the layout
        // returns null for a view, the matching field stays null.
        bindViews();
        setTransparentBackground();
    }

    private void bindViews() {
        if (this.contentLayout != null) {
            this.titleView = this.contentLayout.getTitleTextView();
            this.contentView = this.contentLayout.getContentView();
            this.leftButton = this.contentLayout.getLeftButton();
            this.rightButton = this.contentLayout.getRightButton();
        }
    }

    // Clears the background of a view looked up by resource name; failures are ignored.
    private void setTransparentBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[0], 82), (String) null, (String) null)).setBackgroundColor(0);
        } catch (Exception e) {
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getHostContext() {
        return this.context;
    }

    public void initContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogContentLayout layout = new DialogContentLayout(this.context);
        setContentView(layout, layout.getDefaultLayoutParams());
        this.contentLayout = layout;
    }

    public TextView setLeftButtonText(String text) {
        // Unlike setTitleText and setContentText, this has no null check, so bindViews must have
        // found the button. It returns the button so callers can attach a click listener.
        this.leftButton.setText(text);
        return this.leftButton;
    }

    public TextView setRightButtonText(String text) {
        this.rightButton.setText(text);
        return this.rightButton;
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public void setContentText(String text) {
        if (this.contentView != null) {
            // The text is parsed as HTML, so tags in it are rendered as formatting rather than
            // shown literally.
            this.contentView.setText(Html.fromHtml(text));
        }
    }

    public void setTitleText(String text) {
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(text));
        }
    }
}
