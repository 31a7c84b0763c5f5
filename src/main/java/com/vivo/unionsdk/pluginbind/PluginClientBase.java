/*
 * start runs the subclass's startService at most once until close. close clears both the started
 * flag and the callback, so a following start runs startService again.
 */
package com.vivo.unionsdk.pluginbind;

import android.content.Context;

/** A session with the service app; {@link ConnectCallback} hears how the connection went (0 = connected). */
public abstract class PluginClientBase {
    protected Context mContext;
    protected String mPkgName;
    protected int mClientCode;
    protected ConnectCallback mConnectCallback;
    private boolean started;

    public interface ConnectCallback {
        void onConnectResult(int state);
    }

    public PluginClientBase(Context context, String pkgName, int clientCode, ConnectCallback callback) {
        this.mContext = context;
        this.mPkgName = pkgName;
        this.mClientCode = clientCode;
        this.mConnectCallback = callback;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        startService();
    }

    /**
     * After close, subclasses see a null mConnectCallback and must check it before reporting, as
     * LegacySession does.
     */
    public void close() {
        started = false;
        mConnectCallback = null;
    }

    public abstract void startService();
}
