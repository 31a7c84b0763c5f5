// Stand-in for the vivo ad server (not reachable here): answers every ad request of the vivo ad facades
// (UnifiedAdLoader) with one plain placeholder ad, so load, show, click, close and reward callbacks run.
package com.vivo.mobilead.standin;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class PlaceholderAdServer implements UnifiedAdLoader.AdSource {
    /** The placeholder ad's video (loopback; a test registers media for it). */
    public static final String VIDEO_URL = "http://127.0.0.1/placeholder.mp4";

    private final int rewardTime;
    private int requests;

    public PlaceholderAdServer() {
        this(30);
    }

    /** @param rewardTime seconds of video to watch for the reward */
    public PlaceholderAdServer(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    @Override
    public synchronized List<AdModel> requestAds(AdParams params, int adType) throws JSONException {
        // Each answer is exactly one ad numbered by this count, so the first request gives
        // placeholder-1 and request-1.
        requests++;
        JSONObject ad = new JSONObject()
                .put("adId", "placeholder-" + requests)
                .put("requestId", "request-" + requests)
                .put("adType", adType)
                .put("title", "Ad")
                .put("description", "Placeholder ad")
                .put("adText", "Open")
                .put("media", new JSONObject().put("videoUrl", VIDEO_URL))
                .put("settings", new JSONObject().put("rewardTime", rewardTime));
        return Collections.singletonList(new AdModel(ad));
    }

    public synchronized int getRequestCount() {
        return requests;
    }
}
