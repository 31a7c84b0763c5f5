/*
 * Calls crwrye's static reportEvent and recordKeyValue as the native side would, then scans the
 * events MobclickAgent recorded for one entry per call.
 */
package com.bravizo;

import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's native side reports through crwrye's statics: the report reaches AdSdkManager and the analytics. */
@RunWith(RobolectricTestRunner.class)
public class CrwryeTest {

    @Test
    public void nativeReportReachesTheAnalytics() {
        // The recorded event list is static, so it is emptied first to drop entries from earlier
        // tests.
        MobclickAgent.clearEvents();
        crwrye.reportEvent("native_ready");
        crwrye.recordKeyValue("stage", "boot");

        boolean event = false;
        boolean pair = false;
        for (String e : MobclickAgent.getEvents()) {
            // The flags use |=, so any matching entry sets them and the order or extra entries
            // don't matter; the reported event is expected with its own name as both key and
            // value.
            event |= e.startsWith("onEventObject native_ready") && e.contains("native_ready=native_ready");
            pair |= e.startsWith("onEventObject stage") && e.contains("stage=boot");
        }
        assertTrue(MobclickAgent.getEvents().toString(), event && pair);
    }
}
