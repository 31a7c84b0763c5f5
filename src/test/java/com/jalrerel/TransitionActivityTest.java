/*
 * Sets up the shared AdManager2 with an instant ad source and a config holding one ad named
 * "inter", then starts the transition screen with a JSON extra naming that ad. The tests check
 * that the ad opens inside the screen and that closing it through CallbackHub finishes the screen,
 * that destroying the screen leaves AdManager's listener count as it was, and that other values in
 * the extra reach the opened ad record.
 */
package com.jalrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import ad.core.AdManager2Test;
import ad.core.RemoteConfig;
import app.ads.core.manager.AdManager;
import app.cdkey.redeem.CallbackHub;

/** The transition screen opens the ad named in its extra and finishes when that ad closes. */
@RunWith(RobolectricTestRunner.class)
public class TransitionActivityTest {

    @Test
    public void showsTheAdAndFinishesOnClose() {
        AdManager2 manager = AdManager2.getManager();
        // The manager is shared across tests, so its sources are cleared first to leave the test's
        // source as the only one that can serve the ad.
        manager.sources.clear();
        AdManager2Test.InstantSource source = new AdManager2Test.InstantSource();
        manager.sources.add(source);
        // The config's ad name "inter" matches the name in the intent's JSON, which is how the
        // screen finds the ad to open.
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"inter\",\"type\":\"t\",\"posId\":\"p4\"}]}"));

        Intent intent = new Intent().putExtra("", "{\"\":\"0\",\"name\":\"inter\"}");
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, intent).setup().get();
        assertNotNull(source.shown);
        // The container that is shown uses the transition activity itself as its context.
        assertTrue(source.shown.getContext() == activity);
        assertFalse(activity.isFinishing());

        // Closing the ad by name through the hub is what makes the screen finish.
        CallbackHub.getInstance().closeAd("inter");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyRemovesItsStatusListener() {
        // The count is taken before and compared after destroy, so listeners added by other code
        // do not affect the check.
        int before = AdManager.getInstance().listeners.size();
        Intent intent = new Intent().putExtra("", "{\"\":\"0\",\"name\":\"inter\"}");
        Robolectric.buildActivity(TransitionActivity.class, intent).setup().pause().stop().destroy();
        assertEquals(before, AdManager.getInstance().listeners.size());
    }

    /** The package's values besides the ad name are put on the ad record that is opened. */
    @Test
    public void packageValuesGoOnTheOpenedAdRecord() {
        AdManager2 manager = AdManager2.getManager();
        manager.sources.clear();
        final String[] scene = new String[1];
        manager.sources.add(new AdManager2Test.InstantSource() {
            @Override
            public void openAD(AdData adData, AdContainer container) {
                // The parameter is captured before calling the parent's openAD, so the normal open
                // still happens.
                scene[0] = adData.getParam("scene");
                super.openAD(adData, container);
            }
        });
        manager.setConfig(RemoteConfig.fromJson("{\"ads\":[{\"name\":\"inter\",\"type\":\"t\",\"posId\":\"p4\"}]}"));

        Intent intent = new Intent().putExtra("", "{\"\":\"0\",\"name\":\"inter\",\"scene\":\"menu\"}");
        Robolectric.buildActivity(TransitionActivity.class, intent).setup();
        CallbackHub.getInstance().closeAd("inter");
        assertEquals("menu", scene[0]);
    }
}
