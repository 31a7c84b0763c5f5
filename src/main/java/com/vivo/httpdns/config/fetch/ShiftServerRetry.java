/*
 * Fetches a Config through the rest of the interceptor chain, then keeps asking for another server
 * and fetching again while the returned Config says to shift. The call's HttpRequest is the shared
 * state: shiftServer moves it on, and proceed is called again after each successful switch.
 */
package com.vivo.httpdns.config.fetch;

import com.vivo.httpdns.chain.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.ConfigHttpRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.interceptor.AbstractConfigLoader;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.IOException;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ShiftServerRetry extends AbstractConfigLoader<Config> {
    private static final String logTag = null;

    public ShiftServerRetry() {
        super(StringDecryptor.decryptString(new byte[]{}, 239));
    }

    @Override
    public Config intercept(Chain.ChainContext<Config> ctx) {
        // Starting value, kept if the first proceed throws IOException; the loop below then asks
        // this Config whether to shift.
        Config config = ctx.getCall().getConfig();
        HttpRequest httpRequest = (ConfigHttpRequest) ctx.getCall().getRequest();
        if (HttpDnsLogger.INTERNAL_DEBUG) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 222) + httpRequest.getUrl();
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 187), msg);
        }
        try {
            config = ctx.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.INTERNAL_DEBUG) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 241) + httpRequest.getServer(), e);
            }
        }
        // Keep switching to another server while the config asks for it
        while (config.shouldShiftServer() && httpRequest.shiftServer()) {
            try {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 197) + httpRequest.getUrl());
                }
                // Any exception here, not just IOException, is logged and swallowed, so config
                // keeps the previous result and the loop test reuses it; the loop stops only when
                // shouldShiftServer is false or shiftServer returns false.
                config = ctx.proceed();
            } catch (Exception e2) {
                if (HttpDnsLogger.INTERNAL_DEBUG) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 238), StringDecoder.decodeString(new byte[]{}, 102) + httpRequest.getServer(), e2);
                }
            }
        }
        // The last Config any proceed returned, or the call's own Config if every attempt failed.
        return config;
    }
}
