/*
 * Loads the frequency config: initSplashAd reads the JSON text stored under CONFIG_KEY and parses
 * it into the static splashConfig that other code reads.
 */
package ads.splash;

import android.text.TextUtils;

import com.config.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.task.util.Logger;
import app.sdk.config.RemoteConfig;

/**
 * The splash/ad frequency session: reads the frequency config (daily limit, slot limit, per-type
 * counts and ranges) that AdController's policy works from.
 */
public class SplashAdManager {
    public static String logTag = "SplashAdManager";
    /** Remote config key of the frequency config (JSON). */
    public static final String CONFIG_KEY = "splash_ad_config";
    public static RemoteConfig splashConfig;

    public void initSplashAd() {
        String json = ConfigStore.getValue(CONFIG_KEY);
        // With no stored text, splashConfig keeps whatever it held before, which is null if it was
        // never loaded.
        if (TextUtils.isEmpty(json)) {
            Logger.debug(logTag, "no splash config");
            return;
        }
        try {
            splashConfig = new RemoteConfig(new JSONObject(json));
        } catch (JSONException e) {
            // A parse failure is only logged, and splashConfig again keeps its earlier value.
            Logger.debugWithThrowable(logTag, "bad splash config", e);
        }
    }
}
