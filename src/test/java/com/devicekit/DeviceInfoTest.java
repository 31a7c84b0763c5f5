package com.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cdkey.redeem.CallbackHub;

/**
 * Unity's device/app-info calls on the hub, once the app has started (the manifest's Application) and the game
 * activity is known: the answers are what this machine reports.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void hubAnswersWithThisMachinesValues() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackHub hub = CallbackHub.getInstance();
        hub.initContext(game);
        Context app = game.getApplicationContext();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        assertEquals("9774d56d682e549c", hub.getAndroidId());
        assertEquals(app.getPackageName(), hub.getPkgName());
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(versionName == null ? "" : versionName, hub.getVerName());
        assertEquals(String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())), hub.getAppName());
        assertFalse(hub.checkHasCutout());
        assertTrue(hub.getScreenSafeRect().matches("-?\\d+,-?\\d+,-?\\d+,-?\\d+"));
        assertTrue(hub.getElapsedRealtime() >= 0);
        // no config loaded on this machine: the config lookups give ""
        assertEquals("", hub.getConfigValue("anything"));
        assertEquals("fallback", hub.getHostUrl("server", "fallback"));

        // the channel: the override the debug screen stores wins
        assertEquals("", hub.getChannel());
        DeviceInfoHelper.saveStoredSetting("test-channel");
        assertEquals("test-channel", hub.getChannel());
        // stored ids stay the same
        assertEquals(DeviceInfoHelper.getOrCreateId(), DeviceInfoHelper.getOrCreateId());
    }

    /** Before the window is attached there are no insets: the safe area is still given, with no cutout. */
    @Test
    public void safeRectBeforeTheWindowIsAttachedIsStillGiven() {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        CallbackHub hub = CallbackHub.getInstance();
        hub.initContext(game);
        assertTrue(hub.getScreenSafeRect().matches("-?\\d+,-?\\d+,-?\\d+,-?\\d+"));
    }
}
