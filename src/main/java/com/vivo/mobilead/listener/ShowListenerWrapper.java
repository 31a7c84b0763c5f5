/*
 * Adds nothing to ShowListenerProxy; it gives the same weak forwarding a second name.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

/** Forwards a dialog's show event to a listener held weakly (null allowed). */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> extends ShowListenerProxy<T> {

    public ShowListenerWrapper(T target) {
        super(target);
    }
}
