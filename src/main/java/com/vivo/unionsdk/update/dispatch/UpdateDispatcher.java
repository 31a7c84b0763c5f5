/*
 * Asks UpdateFetcher for a plugin update and, when a result arrives while the device is on Wi-Fi,
 * passes it to ApkVerifier.fetchAndInstall. The public dispatch method only forwards to the
 * private one, so both routes end in the same fetch-and-install step.
 */
package com.vivo.unionsdk.update.dispatch;

import android.content.Context;

import com.vivo.unionsdk.update.dispatch.model.UpdateResult;
import com.vivo.unionsdk.update.fetch.ApkVerifier;
import com.vivo.unionsdk.update.fetch.UpdateFetcher;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class UpdateDispatcher {

    public static void dispatch(Context context, UpdateResult result) {
        dispatchInternal(context, result);
    }

    private static void dispatchInternal(Context context, UpdateResult result) {
        ApkVerifier.fetchAndInstall(context, result);
    }

    public static void checkUpdate(final Context context) {
        UpdateFetcher.fetch(context, new UpdateFetcher.Callback2() {
            @Override
            public void onResult(UpdateResult result) {
                // In UpdateFetcher the callback fires only for results with needUpdate set, but a
                // null result is still guarded here and only logged.
                if (null == result) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 138));
                    return;
                } else {
                    LOG.d(StringDecryptor.decrypt(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 113) + result.name);
                }

                // Connectivity is checked when the result arrives, not when the request was sent,
                // so a network change during the request is taken into account.
                boolean isWifi = NetworkUnit.isWifiConnected(context);

                // Updates are only dispatched over Wi-Fi
                if (!isWifi) {
                    return;
                }

                LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecryptor.decrypt(new byte[]{}, 11));

                UpdateDispatcher.dispatch(context, result);
            }
        });
    }
}
