/*
 * Sends a startup report and, from init, refreshes a product-support flag and may start an update
 * check. report forces enabled to true and then asks InitManager.checkSupport whether the current
 * reportMode is supported. A supported mode posts a timestamped map in mode 1, and an unsupported
 * one posts the stored state in reportMode. report then refreshes account state when the mode is
 * unsupported and always ends by calling init. The three fields form shared mutable state with no
 * synchronisation. setReportState only works while enabled is false, so after report it has no
 * effect until setState(false, ...) runs.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ConfigStore;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.update.dispatch.UpdateDispatcher;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class StartupReporter {
    private boolean enabled = true;
    /**
     * Sent as the state value in the unsupported-mode report, and changed only through
     * setReportState.
     */
    private int state = 1;
    /**
     * Once set to -1 it never changes again. For example, setState(true, -1) and then
     * setState(true, 5) leave it at -1.
     */
    private int reportMode = 1;

    public static class InstanceHolder {
        public static final StartupReporter INSTANCE = new StartupReporter();
    }

    public static StartupReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The config key depends on whether the device is a vivo phone. The refresh is asynchronous,
     * so the flag is stored in ConfigStore under that same key only when onRefreshed runs. The
     * flag is true when the list is non-empty and contains, as a substring, a fixed token or the
     * device product name.
     */
    private void syncProductState(final Context context) {
        final String productKey = Helpers.isVivoMobile() ? StringDecryptor.decryptString(new byte[]{}, 239) : StringDecoder.decode(new byte[]{}, 156);
        ConfigManager.getInstance().requestRefresh(context.getPackageName(), new ConfigManager.RefreshListener() {
            @Override
            public void onRefreshed() {
                String products = ConfigManager.getInstance().getString(productKey, "");
                boolean supportProduct = !TextUtils.isEmpty(products) && (products.contains(StringDecoder.decode(new byte[]{}, 113)) || products.contains(Device.getProductName()));
                ConfigStore.getInstance(context).putBoolean(productKey, supportProduct);
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setState(boolean startupReporterState, int reportPassPort) {
        this.enabled = startupReporterState;
        if (this.reportMode != -1) {
            this.reportMode = reportPassPort;
        }
    }

    /**
     * A null context is logged and nothing else runs, including the product refresh.
     */
    public void init(Context context) {
        if (context == null) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 135));
            return;
        }
        syncProductState(context);
        // Compares a config value, or a fixed default when it is absent, with a fixed string.
        boolean isProductNameMatched = TextUtils.equals(ConfigManager.getInstance().getString(StringDecryptor.decryptString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 51)), StringDecoder.decode(new byte[]{}, 34));
        ConfigManager configManager = ConfigManager.getInstance();
        String configMinVer = String.valueOf(23);
        // 23 serves both as the config default and as the fallback integer passed to stringToInt.
        int configMinVersion = Helpers.stringToInt(configManager.getString(StringDecoder.decode(new byte[]{}, 79), configMinVer), 23);
        // The update check needs all four conditions: third-party app, matching config value, SDK
        // at or above the minimum, and a non-vivo device. For example, SDK 22 against the default
        // 23 skips it.
        if (Helpers.isThirdApp() && isProductNameMatched && Build.VERSION.SDK_INT >= configMinVersion && !Helpers.isVivoMobile()) {
            UpdateDispatcher.checkUpdate(context);
        }
        String info = StringDecryptor.decryptString(new byte[]{}, 112) + Helpers.isVivoMobile();
        LOG.d(StringDecoder.decode(new byte[]{}, 40), info);
    }

    public void report(Context context) {
        // Set before reporting, so any setReportState call from here on is ignored.
        this.enabled = true;
        Context appCtx = context.getApplicationContext();
        if (InitManager.getInstance().checkSupport(context, this.reportMode)) {
            HashMap<String, String> params = new HashMap<>();
            String time = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decode(new byte[]{}, 13), time);
            params.put(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 37));
            params.put(StringDecryptor.decryptString(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 53));
            // The supported path always posts in mode 1 with the application context, not the
            // current reportMode.
            PayReporter.postReport(params, appCtx, 1, appCtx.getPackageName(), null);
        } else {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put(StringDecoder.decode(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 121));
            String state = String.valueOf(this.state);
            params2.put(StringDecoder.decode(new byte[]{}, 57), state);
            PayReporter.postReport(params2, context, this.reportMode, context.getPackageName(), null);
        }
        // checkSupport is evaluated a second time, and the account refresh runs only when it
        // reports unsupported.
        if (!InitManager.getInstance().checkSupport(context, this.reportMode)) {
            UnionController.getInstance().refreshAccountState();
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 215), StringDecryptor.decryptString(new byte[]{}, 187));
        // Every report repeats init, so the product refresh and the update check run again each
        // time.
        init(context);
    }

    public void setReportState(int state) {
        if (this.enabled) {
            return;
        }
        this.state = state;
    }
}
