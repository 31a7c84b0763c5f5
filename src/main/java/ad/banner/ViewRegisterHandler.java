/*
 * Bridges a finished ad layout to NativeAdManager.registerView, passing the layout's root view as
 * the container with the click views, the handler's ad data, the layout params and the AdView
 * built for that load.
 */
package ad.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ad.view.AdContent;
import ad.view.AdLayout;
import ad.view.AdView;

public class ViewRegisterHandler implements AdContent.ViewListener {
    public final AdView adView;
    public final AdLoadHandler handler;

    public ViewRegisterHandler(AdLoadHandler handler, AdView ad) {
        this.handler = handler;
        this.adView = ad;
    }

    @Override
    public void onLayout(AdLayout adLayout, List<View> clickViews, FrameLayout.LayoutParams params) {
        this.handler.manager.registerView((ViewGroup)adLayout.getView(), clickViews, this.handler.adData, (ViewGroup.LayoutParams)params, this.adView);
    }
}
