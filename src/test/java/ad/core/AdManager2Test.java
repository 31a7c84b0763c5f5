/*
 * Checks the ad path from UnityBridgeActivity through AdManager2 to an ad source and back.
 * InstantSource completes a load inside the call, adds a plain View to the container on open and
 * removes it on close, so a request can be traced with no SDK timing involved. Results arrive as
 * RedeemItem and Command events collected from EventBus and as messages recorded by UnityPlayer.
 * The third test leaves the manager's registered sources in place and expects the banner load to
 * fail after AdManager2.LOAD_TIMEOUT_MS.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.game.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.synovan.vivo.adapter.AdAdapter;
import app.cdkey.redeem.Command;
import app.cdkey.redeem.RedeemItem;

import static org.robolectric.Shadows.shadowOf;

/** Unity's open request goes through the bridge, the hub and AdManager2 to the ad source and the result comes back on EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Events in posting order; the first test clears the list between the refused open and the
     * accepted one, so index 0 is then the start Command.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onItem(RedeemItem item) {
        events.add(item);
    }

    @Subscribe
    public void onCommand(Command command) {
        events.add(command);
    }

    /** A source that loads at once, shows a plain view in the container on open, and closes on request. */
    public static class InstantSource extends AdSourceBase {
        /**
         * The last view this source added; closeAD detaches it through its FrameLayout parent, and
         * the first test walks its parents to find where it sits.
         */
        public View shown;

        @Override
        public void checkAD(AdData adData) {
        }

        @Override
        public String getName() {
            return "instant";
        }

        @Override
        public void loadAD(AdData adData) {
            // The load finishes inside this call, with no callback or delay.
            adData.markLoaded();
        }

        @Override
        public void openAD(AdData adData, AdContainer container) {
            shown = new View(container.getActivity());
            // The view is added under the ad's position id before the show is reported; the first
            // test sees that report as the start Command.
            container.addADView(shown, adData.getPositionId());
            adData.reportShow();
        }

        @Override
        public void closeAD(AdData adData) {
            ((FrameLayout) shown.getParent()).removeView(shown);
            // The view is removed before the close is notified, so it is already detached when the
            // close result is posted.
            adData.notifyClosed();
        }
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void unityOpenGoesThroughTheSourceAndTheResultReachesUnity() {
        AdManager2 manager = AdManager2.getManager();
        // the ad-source loader made the vivo source named in the ad config at the app's start
        assertEquals(1, manager.sources.size());
        assertTrue(manager.sources.get(0) instanceof AdAdapter);
        // The registered source is swapped for InstantSource, so the open runs through a source
        // whose timing the test controls.
        manager.sources.clear();
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"home\",\"type\":\"t\",\"posId\":\"p1\"}]}"));
        InstantSource source = new InstantSource();
        manager.sources.add(source);
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        UnityPlayer.clearSentMessages();

        // A name missing from the config is refused within the call: a RedeemItem titled with that
        // name, amount 3 and status 1, with no looper idle needed.
        activity.openAd("nothing");
        RedeemItem refused = (RedeemItem) events.get(0);
        assertEquals("nothing", refused.getTitle());
        assertEquals(3, refused.getAmount());
        assertEquals(1, refused.getStatus());

        events.clear();
        activity.openAd("home");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(source.shown.getParent() != null);
        // The ad view's container must itself be a direct child of the activity's content frame.
        assertTrue(((View) source.shown.getParent()).getParent() == activity.findViewById(android.R.id.content));
        Command start = (Command) events.get(0);
        assertEquals(AdManager2.EVENT_AD_START, start.getCode());
        assertEquals("home", start.getArgs()[1]);

        // Snapshot taken before the close, so only messages sent because of the close make the
        // count grow.
        int before = UnityPlayer.getSentMessages().size();
        activity.closeAd("home");
        shadowOf(Looper.getMainLooper()).idle();
        RedeemItem result = (RedeemItem) events.get(1);
        assertEquals("home", result.getTitle());
        assertEquals(0, result.getStatus());
        assertTrue(source.shown.getParent() == null);
        assertTrue("the result reached UnitySendMessage", UnityPlayer.getSentMessages().size() > before);
        // After the close, isAdReady reports false for the name.
        assertFalse(activity.isAdReady("home"));
    }

    @Test
    public void positionedOpenHandsTheAdItsPlaceAndSize() {
        AdManager2 manager = AdManager2.getManager();
        manager.sources.clear();
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"ys\",\"type\":\"t\",\"posId\":\"p2\"}]}"));
        // One-slot array, so the anonymous subclass can hand back the AdData it was opened with.
        final AdData[] opened = new AdData[1];
        manager.sources.add(new InstantSource() {
            @Override
            public void openAD(AdData adData, AdContainer container) {
                opened[0] = adData;
                super.openAD(adData, container);
            }
        });
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();

        // Each number must reach the AdData as its decimal string under x, y, width and height by
        // the time the source's openAD runs.
        activity.openYsAd("ys", 10, 20, 30, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", opened[0].getParam("x"));
        assertEquals("20", opened[0].getParam("y"));
        assertEquals("30", opened[0].getParam("width"));
        assertEquals("40", opened[0].getParam("height"));
    }

    @Test
    public void vivoSourceCannotRouteAHiddenTypeSoTheLoadTimesOutAndFails() {
        AdManager2 manager = AdManager2.getManager();
        // Sources are not cleared here, so the manager's registered sources handle the banner.
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"bn\",\"type\":\"banner\",\"posId\":\"b1\"}]}"));
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();

        int before = UnityPlayer.getSentMessages().size();
        activity.openAd("bn");
        // Simulated time advances by exactly LOAD_TIMEOUT_MS; the failure is the last event, a
        // RedeemItem titled bn with status 1.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(AdManager2.LOAD_TIMEOUT_MS));
        RedeemItem failed = (RedeemItem) events.get(events.size() - 1);
        assertEquals("bn", failed.getTitle());
        assertEquals(1, failed.getStatus());
        assertTrue("the failure reached UnitySendMessage", UnityPlayer.getSentMessages().size() > before);
        assertFalse(activity.isAdReady("bn"));
    }
}
