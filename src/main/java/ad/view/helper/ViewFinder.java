/*
 * Two static lookups. bindNativeView gives the view an id if it has none and keeps only a weak
 * reference to it. setupActivityOverlay records one view per dialog and keeps that entry in step
 * with the view's window attachment through an attach-state listener.
 */
package ad.view.helper;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Keeps the ad dialogs' special views so they can be found again: the native action button of the
 * current dialog and the close button of each dialog.
 */
public class ViewFinder {
    public static WeakReference<View> nativeView;
    public static final WeakHashMap<Dialog, View> overlays = new WeakHashMap<>();

    public static void bindNativeView(View view) {
        if (view != null && view.getId() == View.NO_ID) {
            // A generated id lets the view be found again through findViewById; an id that is
            // already set is kept.
            view.setId(View.generateViewId());
        }
        nativeView = new WeakReference<>(view);
    }

    public static void setupActivityOverlay(View view, Dialog dialog) {
        if (dialog != null) {
            // Stored at once, before any attachment, replacing an earlier entry for the dialog; a
            // null view is stored too.
            overlays.put(dialog, view);
            if (view != null) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        overlays.put(dialog, v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Removes the entry only if it still points at this view, so a newer view
                        // registered for the same dialog survives an old one detaching.
                        if (overlays.get(dialog) == v) {
                            overlays.remove(dialog);
                        }
                    }
                });
            }
        }
    }
}
