/*
 * A unit test of AdSourceBase.clearTimeOutAd using a minimal anonymous source and a tracker that
 * records only the code passed to report. The AdData params hold the report code as the string 7,
 * and the test expects it to arrive at report as the int 7.
 */
package ad.core;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

import ad.callback.AdEventTracker;

/** A timed-out ad is handed to the agent of its type, which drops it; the call returns normally. */
public class AdSourceBaseTest {

    @Test
    public void clearTimeOutAdReportsToTheAgentAndReturns() {
        // Starts at -1 so the assertion fails if report is never called.
        final int[] reported = {-1};
        AdSourceBase source = new AdSourceBase() {
            @Override
            public void checkAD(AdData adData) {
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        // Only report records anything; the empty track methods cannot affect the outcome.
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
            }

            @Override
            public void trackShow(AdData adData) {
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put(AdData.KEY_REPORT_CODE, "7");
        source.clearTimeOutAd(new AdData(params));
        assertEquals(7, reported[0]);
    }
}
