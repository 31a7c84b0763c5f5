// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by any registry. Plain: delivers one placeholder
// feed ad view and calls the listeners the way the code expects; called members only.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        List<KsFeedAd> ads = new ArrayList<>();
        ads.add(new KsFeedAd());
        listener.onFeedAdLoad(ads);
    }
}
