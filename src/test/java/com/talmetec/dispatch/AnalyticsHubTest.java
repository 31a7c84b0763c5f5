/*
 * Sends the game's analytics calls through CallbackHub and reads the string logs kept by
 * MobclickAgent and Tracking, matching each entry by its prefix and a contained part. Two further
 * tests check that ActivityStatManager holds events sent before init and delivers them in order
 * afterwards, and that AnalyticsManager adds the time between resume and pause to a stored total.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertTrue;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;

import app.cdkey.redeem.CallbackHub;

/** The game's analytics calls go through the hub to the stat adapters and the Umeng / Reyun stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    @Before
    public void clear() {
        // Both logs are cleared before each test, so entries from earlier tests cannot satisfy a
        // match.
        MobclickAgent.clearEvents();
        Tracking.clearEvents();
    }

    /**
     * Returns true if any entry starts with start and contains part; an empty part matches any
     * entry with that prefix.
     */
    private static boolean has(List<String> events, String start, String part) {
        for (String e : events) {
            if (e.startsWith(start) && e.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void customEventReachesUmengAndReyunWithItsValues() {
        HashMap<String, String> values = new HashMap<>();
        values.put("score", "30");
        CallbackHub.getInstance().TJCustomEvent("level_event", values);
        // Idling the main looper runs any delivery the hub posts there before the logs are read.
        ShadowLooper.idleMainLooper();

        assertTrue(MobclickAgent.getEvents().toString(),
                has(MobclickAgent.getEvents(), "onEventObject level_event", "score=30"));
        assertTrue(Tracking.getEvents().toString(), has(Tracking.getEvents(), "setEvent level_event", ""));
    }

    @Test
    public void levelStartAndFinishReachTheStandIns() {
        CallbackHub.getInstance().startLevel("7");
        CallbackHub.getInstance().finishLevel("7", "win");
        ShadowLooper.idleMainLooper();

        int umeng = 0;
        for (String e : MobclickAgent.getEvents()) {
            if (e.startsWith("onEventObject 7")) {
                umeng++;
            }
        }
        // Exactly two entries start with "onEventObject 7", one each for the level start and
        // finish.
        assertTrue(MobclickAgent.getEvents().toString(), umeng == 2);
        assertTrue(Tracking.getEvents().toString(), has(Tracking.getEvents(), "setEvent 7", ""));
    }

    @Test
    public void statEventBeforeTheStatsStartWaitsForThem() throws Exception {
        // The Bootstrapper entry is removed from SingletonBase's private INSTANCES map, holding
        // the class lock, before the stats manager is used.
        java.lang.reflect.Field f = app.ads.task.singleton.SingletonBase.class.getDeclaredField("INSTANCES");
        f.setAccessible(true);
        synchronized (app.ads.task.singleton.SingletonBase.class) {
            ((java.util.Map<?, ?>) f.get(null)).remove(app.bootstrap.Bootstrapper.class);
        }
        final java.util.List<String> got = new java.util.ArrayList<>();
        analytics.stat.ActivityStatManager stats = analytics.stat.ActivityStatManager.getManager();
        stats.registerCallback(new app.config.callback.TextCallback() {
            @Override
            public void onText(String text) {
                got.add(text);
            }
        });
        // An event sent before init must not reach the callback yet; after init both arrive as
        // "[early, late]", so the early event was held, not dropped.
        stats.event("early", new HashMap<String, String>());
        assertTrue(got.isEmpty());
        stats.init();
        stats.event("late", new HashMap<String, String>());
        org.junit.Assert.assertEquals("[early, late]", got.toString());
    }

    @Test
    public void usageTimeAddsToTheTotalSavedBeforeTheStart() {
        // The total starts at 100 under the key StringDecoder returns; a resume, 5 seconds of
        // clock time and a pause must leave 105, so the seconds are added to the saved total
        // rather than replacing it.
        String totalKey = app.ads.strings.StringDecoder.decode(new byte[]{}, 41);
        app.ads.task.util.Prefs.putLong(totalKey, 100L);
        // The activity is only built, not taken through its lifecycle; the manager's onResume and
        // onPause are called directly around the clock advance.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get();
        analytics.stat.AnalyticsManager.getInstance().onResume(activity);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        analytics.stat.AnalyticsManager.getInstance().onPause(activity);
        org.junit.Assert.assertEquals(105L, app.ads.task.util.Prefs.getLong(totalKey, 0L));
    }
}
