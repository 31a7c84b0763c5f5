/*
 * Picks a handler for an SdkCall by comparing its call name with one decoded name, and any other
 * name falls back to logging.
 */
package com.vivo.unionsdk.call.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.ads.strings.StringDecoder;

public class CallHandlerFactory {

    public static CallHandler create(SdkCall call) {
        if (call.getCall().equals(StringDecoder.decode(new byte[]{}, 73))) {
            return new RealNameCallHandler();
        } else {
            return new LogCallHandler();
        }
    }
}
