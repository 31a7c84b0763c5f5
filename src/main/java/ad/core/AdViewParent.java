/*
 * Extends AdContainer with access to the ViewGroup that hosts the ad.
 */
package ad.core;

import android.view.ViewGroup;

/**
 * 广告父布局
 */
public interface AdViewParent extends AdContainer{

    ViewGroup getParent();
}
