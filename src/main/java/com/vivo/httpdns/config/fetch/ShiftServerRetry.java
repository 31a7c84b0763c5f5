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
    public Config resolve(Chain.ChainContext<Config> ctx) {
        Config config = ctx.getContext().getConfig();
        HttpRequest httpRequest = (ConfigHttpRequest) ctx.getContext().getRequest();
        if (HttpDnsLogger.internalLogEnabled) {
            String msg = StringDecryptor.decryptString(new byte[]{}, 222) + httpRequest.getUrl();
            HttpDnsLogger.info(StringDecryptor.decryptString(new byte[]{}, 187), msg);
        }
        try {
            config = ctx.proceed();
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{}, 28), StringDecoder.decodeString(new byte[]{}, 241) + httpRequest.getServer(), e);
            }
        }
        // Keep switching to another server while the config asks for it
        while (config.shouldShiftServer() && httpRequest.shiftServer()) {
            try {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.info(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 197) + httpRequest.getUrl());
                }
                config = ctx.proceed();
            } catch (Exception e2) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecryptor.decryptString(new byte[]{}, 238), StringDecoder.decodeString(new byte[]{}, 102) + httpRequest.getServer(), e2);
                }
            }
        }
        return config;
    }
}
