/*
 * startService never binds anything; it posts one task to the main looper that logs and reports
 * state 3 to the connect callback.
 */
package com.vivo.unionsdk.pluginbind;

import android.content.Context;
import android.os.Handler;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session used when the service app is absent or too old to bind to: there is nothing to connect to, so it
 * reports that the connection failed (state 3) and the SDK takes its fallback path.
 */
public class LegacySession extends PluginClientBase {

    public LegacySession(Context context, String pkgName, int clientCode, ConnectCallback callback) {
        super(context, pkgName, clientCode, callback);
    }

    @Override
    public void startService() {
        // Posting makes the result arrive later on the main thread, after start has returned, and
        // never inside the caller's own stack.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LOG.i("LegacySession", "no service app to connect to");
                // Checked inside the task because close may null the callback before the posted
                // task runs, in which case nothing is reported.
                if (mConnectCallback != null) {
                    mConnectCallback.onConnectResult(3);
                }
            }
        });
    }
}
