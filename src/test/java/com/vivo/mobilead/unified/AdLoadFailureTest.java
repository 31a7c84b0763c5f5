/*
 * The test clears the unified loader's ad source, then loads a banner with a zero fetch timeout
 * and appends every listener event to a string. The load completes asynchronously, so the test
 * sleeps and idles the main looper until any event arrives, for at most about five seconds. It
 * expects exactly one event, onAdFailed, carrying UnifiedAdLoader.ERROR_NO_AD.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With no ad server configured, a banner load goes through the ad request and ends in onAdFailed (no ad). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdLoadFailureTest {

    @Test
    public void bannerWithoutServerFails() throws Exception {
        // The ad source is static, so a source left behind by another test would otherwise answer
        // this load.
        UnifiedAdLoader.setAdSource(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();
        // A one-element array lets the anonymous listener write the error code back to the test.
        final int[] code = new int[1];
        new UnifiedVivoBannerAd(activity, new AdParams.Builder("pos-b").setFetchTimeout(0).build(),
                new UnifiedVivoBannerAdListener() {
                    @Override
                    public void onAdReady(View view) {
                        events.append("ready,");
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        code[0] = error.getCode();
                        events.append("failed,");
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                }).loadAd();
        // The loop stops at the first event of any kind. The exact string comparison then rules
        // out a ready event, or a second callback in the same round, in place of a single failure.
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("failed,", events.toString());
        assertEquals(UnifiedAdLoader.ERROR_NO_AD, code[0]);
    }
}
