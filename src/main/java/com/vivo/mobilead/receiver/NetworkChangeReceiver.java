/*
 * Broadcast receiver that, on each delivery, checks the network type of the SDK context and, the
 * first time it is not 0, tells the error reporter the network is available and then flushes its
 * queued reports. A per-instance flag stops further work after that, so later broadcasts only log.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Per receiver instance, not shared; a newly registered receiver starts unhandled again.
	 */
	private boolean handled = false; // 只找一次网络

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(StringDecryptor.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 59));

		if (handled) {
			LogUtil.w(StringDecryptor.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 161));
			return;
		}

		// Any type other than 0 triggers the one-time flush; a 0 leaves the flag false so the next
		// broadcast checks again.
		if (NetworkUtil.getNetworkType(SdkManager.getInstance().getContext()) != 0) {
			LogUtil.i(StringDecryptor.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{}, 186));
			handled = true;
			// Notified before flushReports so the reporter knows the network state when sending.
			ErrorReporter.getInstance().onNetworkAvailable();
			ErrorReporter.getInstance().flushReports();
		}
	}
}
