/*
 * Exercises two AdSourceBase paths through a recording AdEventTracker set as the source's
 * baseMsgAgent: clearTimeOutAd with a report code in the AdData params, and loadAD after
 * setDelayLoadAdTime. The helper writes the reported code and a load flag into one-element arrays
 * that the tests read back.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.HashMap;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.callback.AdEventTracker;

import static org.robolectric.Shadows.shadowOf;

/** A timed-out ad is handed to the agent of its type, which drops it; the call returns normally. A delayed load reaches the agent after the delay. */
@RunWith(RobolectricTestRunner.class)
public class AdSourceBaseTest {

    /** A source whose message agent notes the code it is told and whether it was asked to load. */
    private static AdSourceBase source(final int[] reported, final boolean[] loaded) {
        AdSourceBase source = new AdSourceBase() {
            @Override
            public void checkAD(AdData adData) {
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        // Replacing baseMsgAgent sends every tracker call to this recorder; only report and
        // trackLoad record anything.
        source.baseMsgAgent = new AdEventTracker() {
            @Override
            public void report(int code) {
                reported[0] = code;
            }

            @Override
            public void trackClick(AdData adData) {
            }

            @Override
            public void trackComplete(AdData adData) {
            }

            @Override
            public void trackError(AdData adData) {
            }

            @Override
            public void trackLoad(AdData adData) {
                loaded[0] = true;
            }

            @Override
            public void trackShow(AdData adData) {
            }
        };
        return source;
    }

    @Test
    public void clearTimeOutAdReportsToTheAgentAndReturns() {
        final int[] reported = {-1};
        AdSourceBase source = source(reported, new boolean[1]);
        HashMap<String, Object> params = new HashMap<>();
        // The code goes in as the string 7 under KEY_REPORT_CODE and must come out of report as
        // the int 7.
        params.put(AdData.KEY_REPORT_CODE, "7");
        source.clearTimeOutAd(new AdData(params));
        assertEquals(7, reported[0]);
    }

    @Test
    public void delayedLoadReachesTheAgentAfterTheDelay() {
        final boolean[] loaded = {false};
        AdSourceBase source = source(new int[1], loaded);
        // With a delay of 1 set, loadAD returns before trackLoad runs; the load only lands once
        // one second of main-looper time has passed.
        source.setDelayLoadAdTime(1);
        source.loadAD(new AdData(new HashMap<String, Object>()));
        assertFalse(loaded[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(loaded[0]);
    }
}
