/*
 * Builds a native ad by hand (config, AdData, and an AdView with a title and image), opens
 * SplashAdActivity on it and checks the countdown, then the close button, then the state of the
 * page and the ad after closing.
 */
package com.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.core.AdData;
import ad.core.AdManager2;
import ad.core.RemoteConfig;
import ad.splash.view.BannerAdView2;
import ad.view.AdView;
import android.graphics.Bitmap;
import com.yx.jjgtb.vivo.R;

/** The full-screen ad page shows the loaded native ad, counts down, then its close button closes the ad and the page. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void countsDownThenCloses() {
        AdManager2 manager = AdManager2.getManager();
        // Clearing sources first keeps ad sources left in the manager by earlier tests out of this
        // one.
        manager.sources.clear();
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"page\",\"type\":\"native\",\"posId\":\"p3\"}]}"));
        // The name passed here must match the name in the config above.
        AdData adData = manager.createAdData("page");
        AdView adView = new AdView(manager.getApplication(), adData);
        adView.setTitle("Title");
        adView.setImage(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        adData.bindAdView(adView);

        // The page finds its ad by the AdData id carried in the intent.
        Intent intent = new Intent().putExtra("", adData.getId());
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.b7n);
        assertTrue(container.getChildAt(0) instanceof BannerAdView2);
        assertEquals(View.VISIBLE, activity.countdownView.getVisibility());
        assertEquals(View.GONE, activity.closeButton.getVisibility());

        // 15 seconds of main-looper time runs the countdown out, which must swap the countdown for
        // the close button.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        assertEquals(View.GONE, activity.countdownView.getVisibility());

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        // Closing marks the ad closed and empties the container that held the BannerAdView2.
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals(0, container.getChildCount());
    }
}
