/*
 * Drives each ad handler (banner, splash, float icon, reward video, interstitial and native)
 * against the AdManager2 singleton. setUp gives that singleton a six-entry config and this test's
 * activity, and points the loader's static ad source at one prepared AdModel; some tests swap in a
 * PlaceholderAdServer instead. Each test makes an AdData from a config name and asks the handler
 * to load. It then polls the AdData status until the ad is loaded or shown, opens and closes it
 * through the handler or the ad's own views, and checks the status against the RedeemItem and
 * Command events collected here. The manager and the loader source are static, so setUp clears the
 * manager's sources and tearDown resets the loader.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.standin.PlaceholderAdServer;
import com.vivo.mobilead.unified.base.view.AdContentView;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.core.AdData;
import ad.core.AdManager2;
import ad.core.NativeAdDispatcher;
import ad.view.AdView;
import ad.core.RemoteConfig;
import app.cdkey.redeem.Command;
import app.cdkey.redeem.RedeemItem;

import static org.robolectric.Shadows.shadowOf;

/** The vivo handlers load a placeholder ad from the ad source, show it, and report the close to the game. */
@RunWith(RobolectricTestRunner.class)
public class VivoHandlersTest {
    /**
     * Every RedeemItem and Command posted while this test is registered, in posting order; tests
     * read index 0 as the first event, and result() returns the first RedeemItem.
     */
    public final List<Object> events = new ArrayList<>();
    public Activity activity;
    public AdManager2 manager;

    @Subscribe
    public void onItem(RedeemItem item) {
        events.add(item);
    }

    @Subscribe
    public void onCommand(Command command) {
        events.add(command);
    }

    @Before
    public void setUp() throws Exception {
        // Registration comes before any load or open, so the start Command and the close
        // RedeemItem have a subscriber when they are posted.
        EventBus.getDefault().register(this);
        final AdModel ad = new AdModel(new JSONObject().put("adId", "a1").put("title", "Title").put("description", "Desc"));
        // The static hook on the loader answers every request, whatever its params or ad type,
        // with the same single-element list, so each load here succeeds with this one model.
        UnifiedAdLoader.setAdSource(new UnifiedAdLoader.AdSource() {
            @Override
            public List<AdModel> requestAds(AdParams params, int adType) {
                return Collections.singletonList(ad);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdManager2.getManager();
        // The manager is a singleton shared across tests; clearing removes any sources that app
        // start or an earlier test registered.
        manager.sources.clear();
        // Ad views attach to this activity; the manager only holds it weakly, so the field above
        // keeps the strong reference for the test's lifetime.
        manager.currentActivity = new WeakReference<>(activity);
        // One entry per handler type, each mapping the name passed to createAdData to a type and a
        // position id; the banner's b1 is the key getAdContainer uses in the first test.
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"bn\",\"type\":\"banner\",\"posId\":\"b1\"},"
                + "{\"name\":\"sp\",\"type\":\"splash\",\"posId\":\"s1\"},{\"name\":\"ic\",\"type\":\"icon\",\"posId\":\"i1\"},{\"name\":\"rv\",\"type\":\"video\",\"posId\":\"r1\"},{\"name\":\"in\",\"type\":\"plaque\",\"posId\":\"n1\"},{\"name\":\"nt\",\"type\":\"native\",\"posId\":\"t1\"}]}"));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the static source so the model or PlaceholderAdServer set by one test does not
        // answer requests in the next.
        UnifiedAdLoader.setAdSource(null);
    }

    /**
     * Alternates a 20 ms real sleep with running main-looper tasks due within 50 ms, for at most
     * 100 rounds, and stops early once the status matches; the final assert fails the test if the
     * status was never reached, after about 2 s of sleeping.
     */
    private void waitFor(AdData adData, int status) throws InterruptedException {
        for (int i = 0; i < 100 && adData.getAdStatus() != status; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(status, adData.getAdStatus());
    }

    /**
     * Commands posted before the first RedeemItem are skipped; null if no RedeemItem came at all.
     */
    private RedeemItem result() {
        for (Object event : events) {
            if (event instanceof RedeemItem) {
                return (RedeemItem) event;
            }
        }
        return null;
    }

    @Test
    public void bannerLoadsShowsAndClosesOnItsCloseMark() throws Exception {
        AdData adData = manager.createAdData("bn");
        BannerAdManager banner = new BannerAdManager();
        banner.loadBanner(adData);
        waitFor(adData, AdData.STATUS_LOADED);

        // idle() runs whatever open queued on the main looper, so the view is in the b1 container
        // before it is counted.
        banner.openBanner(adData, manager.createAdCallback(adData));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layer = manager.getAdContainer("b1");
        assertEquals(1, layer.getChildCount());
        AdContentView view = (AdContentView) layer.getChildAt(0);
        assertEquals(AdData.STATUS_SHOWN, adData.getAdStatus());
        // Index 0 must be the start Command; a RedeemItem posted first would fail the cast here.
        assertEquals(AdManager2.EVENT_AD_START, ((Command) events.get(0)).getCode());

        // Clicking the ad view's own close mark must empty the container, set CLOSED and post a
        // RedeemItem titled with the config name bn and status 0.
        view.getCloseView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layer.getChildCount());
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals("bn", result().getTitle());
        assertEquals(0, result().getStatus());
    }

    @Test
    public void splashShowsInItsContainerAndClosesWhenTheCountdownEnds() throws Exception {
        AdData adData = manager.createAdData("sp");
        // The splash loader shows the ad as part of loading, so the wait is for SHOWN rather than
        // LOADED.
        new VivoSplashLoader().loadSplash(adData.getPositionId(), adData, manager.createAdCallback(adData));
        waitFor(adData, AdData.STATUS_SHOWN);
        ViewGroup layer = manager.getAdContainer("");
        assertTrue(layer.getChildCount() > 0);

        // Six seconds of simulated main-looper time let the splash countdown run out; nothing is
        // clicked, so the close comes from the timer alone.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals(0, layer.getChildCount());
        assertEquals(0, result().getStatus());
    }

    @Test
    public void iconLoadWhileAnIconIsUpIsMadeOnceItCloses() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdData first = manager.createAdData("ic");
        AdData second = manager.createAdData("ic");
        icons.loadIconAD(first);
        waitFor(first, AdData.STATUS_LOADED);
        // The second load is asked for while the first icon is still current, and it is only
        // waited on after closeIconAd ends the first.
        icons.loadIconAD(second);
        icons.closeIconAd(first);
        waitFor(second, AdData.STATUS_LOADED);
        assertEquals(AdData.STATUS_CLOSED, first.getAdStatus());
    }

    @Test
    public void iconLoadAfterAnIconFailedOnShowIsMade() throws Exception {
        FloatIconAdManager icons = new FloatIconAdManager();
        AdData first = manager.createAdData("ic");
        AdData second = manager.createAdData("ic");
        first.putParam("", "10");
        icons.loadIconAD(first);
        waitFor(first, AdData.STATUS_LOADED);
        icons.openIconAd(first, manager.createAdCallback(first));
        // The open icon ad is kept in a private SparseArray keyed by AdData id, so reflection is
        // used to reach it and then its private listener, on which onAdFailed is fired directly.
        Field ads = FloatIconAdManager.class.getDeclaredField("iconAdArray");
        ads.setAccessible(true);
        UnifiedVivoFloatIconAd shown = ((SparseArray<UnifiedVivoFloatIconAd>) ads.get(icons)).get(first.getId());
        Field listener = UnifiedVivoFloatIconAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((UnifiedVivoFloatIconAdListener) listener.get(shown)).onAdFailed(new VivoAdError(1, "render failed"));
        // After that failure a fresh load must still reach LOADED within waitFor's bound.
        icons.loadIconAD(second);
        waitFor(second, AdData.STATUS_LOADED);
    }

    @Test
    public void rewardVideoHoldsTheBackKeyAndReportsTheRewardedClose() throws Exception {
        // A PlaceholderAdServer built with 3 replaces the prepared model, and Robolectric's media
        // player is told the server's video URL lasts 6000 ms with no preparation delay.
        UnifiedAdLoader.setAdSource(new PlaceholderAdServer(3));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAdServer.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(6000, 0));
        AdData adData = manager.createAdData("rv");
        RewardVideoController videos = new RewardVideoController();
        videos.loadAd(adData);
        waitFor(adData, AdData.STATUS_LOADED);

        videos.showAd(adData, manager.createAdCallback(adData));
        assertTrue(videos.canPlayVideo());
        // showAd only starts an activity; Robolectric does not launch it, so the test builds
        // RewardVideoActivity from the started intent and runs its setup.
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdData.STATUS_SHOWN, adData.getAdStatus());

        // 3600 ms of simulated play pass before back is pressed; back must then close the ad with
        // status 0 and leave canPlayVideo false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals(0, result().getStatus());
        assertFalse(videos.canPlayVideo());
    }

    @Test
    public void interstitialShowsInItsScreenAndTheGamesCloseEndsIt() throws Exception {
        AdData adData = manager.createAdData("in");
        InterstitialAdController interstitials = new InterstitialAdController();
        interstitials.loadAd(adData);
        waitFor(adData, AdData.STATUS_LOADED);

        interstitials.showAd(adData, manager.createAdCallback(adData));
        // The screen is built from the intent showAd started, and its controller is kept so the
        // test can later drive pause, stop and destroy.
        ActivityController<InterstitialVideoActivity> screen = Robolectric.buildActivity(InterstitialVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdData.STATUS_SHOWN, adData.getAdStatus());

        // The game-side close must make the screen finish; the status is checked only after the
        // controller has walked it through pause, stop and destroy.
        interstitials.closeAd(adData);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(AdData.STATUS_CLOSED, adData.getAdStatus());
        assertEquals(0, result().getStatus());
    }

    @Test
    public void nativeAdLoadsIntoAViewTheDispatcherFinds() throws Exception {
        // A default PlaceholderAdServer supplies the native ad; once loaded, the dispatcher must
        // hold an AdView under the AdData id carrying the server's placement id and name.
        UnifiedAdLoader.setAdSource(new PlaceholderAdServer());
        AdData adData = manager.createAdData("nt");
        new NativeAdManager().loadNativeAD(adData);
        waitFor(adData, AdData.STATUS_LOADED);
        AdView adView = (AdView) NativeAdDispatcher.getInstance().getNativeDataById(adData.getId());
        assertNotNull(adView);
        assertEquals("Ad", adView.getPlacementId());
        assertEquals("Placeholder ad", adView.getName());
    }
}
