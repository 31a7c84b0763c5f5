package app.ads.core.manager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ad.core.AdData;
import ad.core.AdManager2;
import app.ads.task.util.PreferenceStore;

/**
 * Opens an ad described by a JSON package: {"name": ad name} (other values are put on the ad record).
 */
public class AdShowManager {
    private static AdShowManager instance;

    public static synchronized AdShowManager getManager() {
        if (instance == null) {
            instance = new AdShowManager();
        }
        return instance;
    }

    /** Returns false when the package names no ad. */
    public boolean showAdByName(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            String name = object.optString(AdData.KEY_NAME);
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            return AdManager2.getManager().openAd(name, PreferenceStore.parseStringMap(json), null);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
