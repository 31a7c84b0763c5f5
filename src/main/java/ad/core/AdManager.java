/*
 * Keeps one shared list of BaseAd units without duplicates: register ignores null and units
 * already present, unregister removes one match, and getInstance creates the instance on first use
 * under a lock.
 */
package ad.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the ad units (BaseAd) in use.
 */
public class AdManager {
    private static AdManager instance;
    public final List<BaseAd> units = new ArrayList<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void register(BaseAd ad) {
        if (ad != null && !units.contains(ad)) {
            units.add(ad);
        }
    }

    public void unregister(BaseAd ad) {
        units.remove(ad);
    }
}
