/*
 * A small TextView badge that shows the ad's text. Tapping it opens a ChoiceDialog for the ad when
 * the ad carries choice items. AdContainerBuilder collects the context, model, position id and
 * optional dialog listeners, creates the view and pushes its fields in through update. update also
 * hides the badge when there is nothing to choose.
 */
package com.vivo.ad.choice;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.DensityUtil2;

/**
 * The "ad" badge of an ad dialog. A tap opens the ad's choice (feedback) dialog, when the ad has choices,
 * with the show / dismiss listeners the builder was given.
 */
public class AdContainerView extends TextView {
    private AdModel model;
    private String posId;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;

    public AdContainerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0x66000000);
        // Padding is 3dp top and bottom and 6dp left and right.
        int pad = DensityUtil2.dp2px(context, 3f);
        setPadding(pad * 2, pad, pad * 2, pad);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openChoices();
            }
        });
    }

    /** Takes the builder's ad and listeners. */
    public void update(AdContainerBuilder builder) {
        // update reads the builder's private fields directly, which the nested class allows.
        // Either listener may be null when the builder never set it.
        this.model = builder.model;
        this.posId = builder.posId;
        this.showListener = builder.showListener;
        this.dismissListener = builder.dismissListener;
        setText(model == null ? "" : model.getAdText());
        // This is the same emptiness check openChoices makes, so the badge is GONE exactly when a
        // tap would do nothing.
        setVisibility(model != null && model.getChoiceItems() != null && !model.getChoiceItems().isEmpty() ? VISIBLE : GONE);
    }

    /** Opens the choice dialog of the ad (nothing when the ad has no choices). */
    public void openChoices() {
        // This returns silently, which also covers a view whose update was never called and whose
        // model is still null.
        if (model == null || model.getChoiceItems() == null || model.getChoiceItems().isEmpty()) {
            return;
        }
        // The dialog gets the position id as its source tag and whichever listeners the builder
        // supplied, possibly null.
        new ChoiceDialog.Builder(getContext())
                .setModel(model)
                .setSourceTag(posId)
                .setOnShowListener(showListener)
                .setOnDismissListener(dismissListener)
                .show2();
    }

    /** Builds the badge for an ad of a position. */
    public static class AdContainerBuilder {
        private final Context context;
        private final AdModel model;
        private final String posId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public AdContainerBuilder(Context context, AdModel model, String posId) {
            this.context = context;
            this.model = model;
            this.posId = posId;
        }

        public AdContainerBuilder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public AdContainerBuilder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * update runs before the view is returned, so a built badge already has its text,
         * listeners and visibility set.
         */
        public AdContainerView build() {
            AdContainerView view = new AdContainerView(context);
            view.update(this);
            return view;
        }
    }
}
