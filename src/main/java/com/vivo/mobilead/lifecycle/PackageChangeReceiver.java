/*
 * Forwards the package name from matching broadcasts, registered by
 * ActivityTracker.registerReceiver2, to the tracker's onPackageInstalled on its worker thread.
 */
package com.vivo.mobilead.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.strings.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null &&
                intent.getAction().equals(StringDecoder.decode(new byte[]{},204))) {
            if (intent.getData() == null) {
                return;
            }
            ActivityTracker tracker = ActivityTracker.getInstance();
            // For a package URI, the scheme-specific part is the package name.
            String pkg = intent.getData().getSchemeSpecificPart();
            tracker.onPackageInstalled(pkg);
        }
    }
}
