/*
 * Handles calls that have no dedicated handler by writing an error log entry that ends with the
 * call's name.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LogCallHandler implements CallHandler {

    @Override
    public void handle(ISdkClient client, SdkCall call) {
        // The call name is appended after a decrypted prefix, so the log shows which request was
        // received.
        String message = StringDecryptor.decryptString(new byte[]{}, 210) + call.getCall();
        LOG.e(StringDecoder.decode(new byte[]{}, 185), message);
    }
}
