/*
 * Builds one vertical view out of every loaded ad of a template. bindData asks AdManager2 for the
 * ads of templateId and wraps each one that resolves to an AdView in a BannerAdView2 page. Each
 * page gets a container whose addADView stacks the page's view into this layout. Only after all
 * pages are bound is the layout handed to the caller's container. A click goes to every page, and
 * onDisplay ends the banner and fires the close listener at most once.
 */
package ad.splash.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import ad.view.AdContent;
import ad.view.AdView;
import app.ads.view.AdCloseListener;
import app.ads.view.AdEventListener;
import app.toast.ViewUtils;

/**
 * Shows the loaded ads that share one template id, one above the other, each in its own page view.
 */
public class AdBanner extends LinearLayout implements AdEventListener {
    public final String templateId;
    public final List<BannerAdView2> pages = new ArrayList<>();
    public AdCloseListener closeListener;

    public AdBanner(Context context, String templateId) {
        super(context);
        this.templateId = templateId;
        setOrientation(VERTICAL);
    }

    @Override
    public void bindData(final AdContainer container) {
        for (AdData adData : AdManager2.getManager().getAdList(templateId)) {
            AdContent content = AdManager2.getManager().resolveAdProvider(adData);
            // Ads whose provider gives anything other than an AdView get no page. If no ad
            // qualifies, the banner is still added, just empty.
            if (!(content instanceof AdView)) {
                continue;
            }
            BannerAdView2 page = new BannerAdView2(getContext(), (AdView) content);
            pages.add(page);
            page.bindData(new AdContainer() {
                @Override
                public Activity getActivity() {
                    return container.getActivity();
                }

                @Override
                public void addADView(View view, String placementId) {
                    // Detaching first avoids the exception addView throws for a child that already
                    // has a parent. Height 0 with weight 1 gives every page an equal share, so
                    // three pages each take a third.
                    ViewUtils.removeFromParent(view);
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                }
            });
        }
        // Added after the loop, so the caller receives the layout with its pages already inside.
        container.addADView(this, templateId);
    }

    @Override
    public void onClick() {
        for (BannerAdView2 page : pages) {
            page.onClick();
        }
    }

    /** Closes every page, then this view. */
    @Override
    public void onDisplay() {
        for (BannerAdView2 page : pages) {
            page.onDisplay();
        }
        // Clearing the list means a second onDisplay finds no pages to close again.
        pages.clear();
        ViewUtils.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
            // Cleared after firing, so the listener is told only once even if onDisplay runs
            // again.
            closeListener = null;
        }
    }

    @Override
    public void setCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }
}
