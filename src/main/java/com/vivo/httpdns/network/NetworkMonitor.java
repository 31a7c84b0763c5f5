/*
 * Watches the device's connectivity. On every change it refreshes the network type held by
 * NetworkStateHelper and then calls the supplied NetworkChangeCallback. registerListener chooses
 * the mechanism by API level: a ConnectivityManager.NetworkCallback from API 23 up, and a
 * BroadcastReceiver below that. The created listener is kept in a field, so a second registration
 * on the same instance returns false instead of adding another listener. The network type is also
 * refreshed once during registration, before the platform listener is attached.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.NetworkStateHelper;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class NetworkMonitor {
    private static final String LOG_TAG = null;
    /**
     * Used for the system-service lookup, for receiver registration and for the network-type
     * refresh inside the NetworkCallback.
     */
    public Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver receiver;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when this call attached a new listener; returns false when one is already
     * held or registration threw.
     */
    public boolean registerListener(final NetworkChangeCallback callback) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.networkCallback == null) {
                try {
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override // android.net.ConnectivityManager.NetworkCallback
                        public void onAvailable(Network network) {
                            NetworkStateHelper.updateNetworkType(NetworkMonitor.this.context);
                            callback.onNetworkChanged();
                        }

                        @Override // android.net.ConnectivityManager.NetworkCallback
                        public void onLost(Network network) {
                            NetworkStateHelper.updateNetworkType(NetworkMonitor.this.context);
                            callback.onNetworkChanged();
                        }
                    };
                    // Refreshes the type up front so the current state is known before any
                    // callback fires.
                    NetworkStateHelper.updateNetworkType(this.context);
                    ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(StringDecryptor.decryptString(new byte[0], 212));
                    // From API 24 the callback follows the default network; on API 23 it is
                    // registered with a NetworkRequest built with no added criteria.
                    if (Build.VERSION.SDK_INT >= 24) {
                        connMgr.registerDefaultNetworkCallback(this.networkCallback);
                    } else {
                        connMgr.registerNetworkCallback(new NetworkRequest.Builder().build(), this.networkCallback);
                    }
                    return true;
                } catch (Throwable t) {
                    if (HttpDnsLogger.INTERNAL_DEBUG) {
                        HttpDnsLogger.error(StringDecryptor.decryptString(new byte[0], 127), StringDecoder.decryptString(new byte[0], 126), t);
                    }
                    NetworkStateHelper.markOtherNetwork();
                    return false;
                }
            }
            return false;
        } else if (this.receiver == null) {
            // Below API 23 connectivity changes are observed through a broadcast receiver.
            try {
                this.receiver = new BroadcastReceiver() {
                    @Override // android.content.BroadcastReceiver
                    public void onReceive(Context context, Intent intent) {
                        // Uses the context handed to onReceive rather than the stored one.
                        NetworkStateHelper.updateNetworkType(context);
                        callback.onNetworkChanged();
                    }
                };
                NetworkStateHelper.updateNetworkType(this.context);
                this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder.decryptString(new byte[0], 50)));
                return true;
            } catch (Throwable t2) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecoder.decryptString(new byte[0], 59), StringDecoder.decryptString(new byte[0], 186), t2);
                    return false;
                }
                return false;
            }
        } else {
            return false;
        }
    }
}
