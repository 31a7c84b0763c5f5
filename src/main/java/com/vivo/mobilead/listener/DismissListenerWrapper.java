/*
 * Passed to a dialog in place of the listener, so the dialog holds the listener only through a
 * weak reference.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Forwards a dialog's dismiss event to a listener held weakly (null allowed). */
public class DismissListenerWrapper<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final WeakReference<T> target;

    public DismissListenerWrapper(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the listener has been collected, the dismiss event is dropped without error.
        T listener = target.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
