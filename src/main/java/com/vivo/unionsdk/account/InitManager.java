/*
 * Keeps one process-wide instance that stores the application context, app id and config passed to
 * init, and on activate marks itself initialized, passes that stored data to UnionSdkManager and
 * posts a report. init must run before activate, because activate reads the stored context.
 * checkSupport reads a boolean from ConfigStore, using it directly on vivo devices and inverted
 * otherwise. It then passes the result through isEnabled, which on non-vivo devices falls back to
 * the initialized flag.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class InitManager {

    /**
     * The nested holder class is initialized the first time getInstance touches it, so the single
     * instance is created lazily and only once.
     */
    public static class InstanceHolder {
        public static InitManager instance = new InitManager();
    }
    private Context context;
    private String appId;
    private VivoConfigInfo configInfo;
    /**
     * Only activate sets this, and nothing resets it. isEnabled reads it only on non-vivo devices.
     */
    private boolean initialized = false;

    public static InitManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, String appId, VivoConfigInfo info) {
        // The singleton keeps the application context so that it does not hold on to the Context
        // it was given, which may be an Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = info;
    }

    private InitManager() {
    }

    /**
     * If init has not run, context is null and context.getPackageName() below throws.
     */
    public void activate() {
        initialized = true;
        LOG.d(StringDecryptor.decryptString(new byte[] {}, 45), StringDecryptor.decryptString(new byte[] {}, 40));
        UnionSdkManager.getInstance().initWithConfig(context, appId, configInfo);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put(StringDecryptor.decryptString(new byte[] {}, 232), StringDecoder.decodeString(new byte[] {}, 244));
        PayReporter.postReport(result, context, 1, context.getPackageName(), null);
    }

    /**
     * 非vivo手机且传入false时，返回是否已激活
     */
    public boolean isEnabled(boolean configManagerEnabled) {
        // Traced: on a vivo device the argument is returned unchanged. On another device, true
        // returns true, and false returns whatever activate has set, which is false until activate
        // runs.
        if (Helpers.isVivoMobile() || configManagerEnabled) {
            return configManagerEnabled;
        } else {
            return initialized;
        }
    }

    public boolean checkSupport(Context context, int nonVivoChannel) {
        boolean validate = false;
        if (Helpers.isVivoMobile()) {
            validate = ConfigStore.getInstance(context).getBoolean(StringDecryptor.decryptString(new byte[] {}, 206));
        } else {
            validate = !ConfigStore.getInstance(context).getBoolean(StringDecoder.decodeString(new byte[] {}, 96));
        }
        LOG.d(StringDecoder.decodeString(new byte[] {}, 217), StringDecoder.decodeString(new byte[] {}, 100) + Helpers.isVivoMobile() + StringDecoder.decodeString(new byte[] {}, 43) + validate);
        // A channel of 2 forces false. On a vivo device the result is then false; on other devices
        // it falls back to the initialized flag.
        final int TYPE_NONE = 2;
        if (nonVivoChannel == TYPE_NONE) {
            validate = false;
        }
        return InitManager.getInstance().isEnabled(validate);
    }
}
