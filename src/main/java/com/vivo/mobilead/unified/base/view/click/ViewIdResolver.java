/*
 * Chooses the view id to report for a dialog's swipe-interaction area, using only the view inside
 * the track view.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TouchTrackView;

/**
 * 弹窗里滑动互动区域的视图 id：区域视图已有 id 时用它，否则给出 defaultId
 */
public class ViewIdResolver {
    public static int resolveViewId(AdClickListener listener, int defaultId, AdModel adModel, Context context,
                                    ViewGroup layout, TouchTrackView touchTrackView) {
        View view = touchTrackView == null ? null : touchTrackView.getView();
        // When there is no track view or no inner view, the caller's defaultId is used.
        if (view == null) {
            return defaultId;
        }
        // A view without an id gets one from View.generateViewId. The id is set on the view
        // itself, so later calls return the same number.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        return view.getId();
    }
}
