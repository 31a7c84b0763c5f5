/*
 * Reads the OAID off the calling thread and reports the result through an OaidCallback.
 */
package com.vivo.mobilead.device.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.identifier.reader.IdentifierProvider;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Reads the OAID through the phone maker's id service (on a worker thread). */
public class IdentifierLoader {
    public static void load(final Context context, final OaidCallback callback) {
        // With a null context or callback it returns at once, and no callback is ever made.
        if (context == null || callback == null) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String oaid = new IdentifierProvider(context).readIdentifier();
                    // A null or empty id counts as a failure, so onSuccess only ever receives a
                    // non-empty string.
                    if (TextUtils.isEmpty(oaid)) {
                        callback.onFailure(new IllegalStateException("no oaid"));
                    } else {
                        callback.onSuccess(oaid);
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
