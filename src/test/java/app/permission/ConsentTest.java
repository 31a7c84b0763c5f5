package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.game.UnityBridgeActivity;
import com.valvatec.protocol.ProtocolDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.sdk.core.AdSdkManager;
import app.vivo.account.VivoAccountManager;

/**
 * Privacy consent at the game's start: the first start opens the consent screen and tells the channel SDK
 * nothing; once consent is kept (what the screen's agree button stores), the next start goes on at once.
 * (The screen itself cannot be created here: its link colours are hidden strings, see the notes.)
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private Intent startGame(Application app) {
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        Intent next;
        Intent consent = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (ProtocolDialogActivity.class.getName().equals(next.getComponent().getClassName())) {
                consent = next;
            }
        }
        game.pause().stop().destroy();
        return consent;
    }

    @Test
    public void firstStartAsksAndKeptConsentLetsTheGameGoOn() {
        Application app = AdSdkManager.getSharedInstance().getApplication();
        PermissionHelper.instance = null;
        PermissionHelper.getInstance(app).clearGranted();
        VivoAccountManager.getInstance().privacyAgreed = false;

        assertNotNull("consent screen on first start", startGame(app));
        assertFalse(AdSdkManager.getSharedInstance().isConsentGiven());
        assertFalse(VivoAccountManager.getInstance().privacyAgreed);

        PermissionHelper.getInstance(app).markGranted();
        assertTrue(AdSdkManager.getSharedInstance().isConsentGiven());
        assertNull("no consent screen once agreed", startGame(app));
        assertTrue(VivoAccountManager.getInstance().privacyAgreed);
        assertEquals(true, PermissionHelper.getInstance(app).isGranted());
    }

    @Test
    public void consentStoreOutlivesTheScreenThatFirstAsked() {
        PermissionHelper.instance = null;
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        Application app = game.get().getApplication();
        game.pause().stop().destroy();
        // the helper keeps the application, so the kept consent stays readable once that screen is collected
        assertSame(app, PermissionHelper.getInstance(app).contextRef.get());
    }
}
