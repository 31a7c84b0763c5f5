/*
 * Reads an integer count from the extra data string in the shared SDK manager's config by parsing
 * it as a JSON object, and returns 0 when the config or data is absent, empty or malformed, or
 * when the key is missing.
 */
package ad.config;

import android.text.TextUtils;

import app.settings.remote.ConfigLoader;
import ad.sdk.core.AdSdkManager;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

public class AdCountConfig {
    public static int readCount() {
        ConfigLoader configLoader = AdSdkManager.getSharedInstance().getConfigData();
        int cloudCount = 0;
        if (configLoader != null) {
            String extraData = configLoader.getExtraData();
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 197) + extraData);
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    // optInt yields 0 for a missing key or a non-numeric value, so both cases fall
                    // through to the default.
                    cloudCount = new JSONObject(extraData).optInt(StringDecryptor.decryptString(new byte[]{}, 160));
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 57), StringDecryptor.decryptString(new byte[]{}, 212) + cloudCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cloudCount;
    }
}
