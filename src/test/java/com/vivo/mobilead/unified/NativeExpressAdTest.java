/*
 * The test installs a PlaceholderAdServer as the unified loader's ad source, loads a
 * native-express ad and waits until it is ready. It then attaches the ready view to the activity
 * and drives it: the first AdGatedChainView found in its tree is clicked, then the view's second
 * child. Every listener call appends a word to events, so the final string checks both that show,
 * click and close each arrived once and that they arrived in that order. The ad source is static,
 * so tearDown resets it to null for later tests.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.standin.PlaceholderAdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoExpressCardView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A vivo native-express ad is rendered by the vivo adapter; show, click and close reach the media's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeExpressAdTest {

    @After
    public void tearDown() {
        UnifiedAdLoader.setAdSource(null);
    }

    @Test
    public void vivoExpressAdShowsAndReportsClickAndClose() throws Exception {
        UnifiedAdLoader.setAdSource(new PlaceholderAdServer());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();
        // A one-element array lets the listener hand the ready view back; click and close assert
        // they report this same view.
        final VivoNativeExpressView[] ready = new VivoNativeExpressView[1];
        UnifiedVivoNativeExpressAd expressAd = new UnifiedVivoNativeExpressAd(activity,
                new AdParams.Builder("pos-1").build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView view) {
                ready[0] = view;
                events.append("ready,");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.append("failed,");
            }

            @Override
            public void onAdShow(VivoNativeExpressView view) {
                events.append("show,");
            }

            @Override
            public void onAdClick(VivoNativeExpressView view) {
                assertSame(ready[0], view);
                events.append("click,");
            }

            @Override
            public void onAdClose(VivoNativeExpressView view) {
                assertSame(ready[0], view);
                events.append("close,");
            }
        });
        expressAd.loadAd();
        // The loop polls up to 200 times at 10 ms and ends early on ready or on failure, so a
        // failed load is reported by the assertion below and not by a timeout.
        for (int i = 0; i < 200 && ready[0] == null && events.indexOf("failed") < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("ad ready", ready[0]);
        assertTrue(ready[0] instanceof VivoExpressCardView);

        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The view is attached and the looper idled before any click, and the expected string has
        // show ahead of click.
        root.addView(ready[0]);
        shadowOf(Looper.getMainLooper()).idle();

        // The widget is located by type, not position: findButton walks the ready view's tree
        // depth first.
        findButton(ready[0]).performClick();
        ((ViewGroup) ready[0]).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ready,show,click,close,", events.toString());
        assertEquals(-3001, expressAd.getPrice());
    }

    /**
     * This depth-first search returns the first AdGatedChainView, including the view itself. It
     * returns null when the tree contains none, in which case the performClick call above throws a
     * NullPointerException.
     */
    private static View findButton(View view) {
        if (view instanceof AdGatedChainView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
