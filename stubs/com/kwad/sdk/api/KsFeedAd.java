// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by any registry. Plain: delivers one placeholder
// feed ad view and calls the listeners the way the code expects; called members only.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** A placeholder feed ad: a plain text panel; a tap reports a click, showing it reports a show. */
public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDislikeClicked();
    }

    private TextView view;
    private AdInteractionListener listener;

    public View getFeedView(Context context) {
        if (view == null) {
            view = new TextView(context);
            view.setText("AD");
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The dislike mark of the placeholder */
    public void dislike() {
        if (listener != null) {
            listener.onDislikeClicked();
        }
    }
}
