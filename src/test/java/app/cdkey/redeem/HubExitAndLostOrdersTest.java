/*
 * Robolectric tests that launch UnityBridgeActivity with the app's own launch intent and then call
 * its exit and lost-order entry points. Exit is checked through the latest Dialog and a flag on
 * the activity's private UnityPlayer. Lost orders are checked through the messages UnityPlayer
 * records as sent. Each test begins with start(), which stores the controller so the After method
 * can tear the activity down.
 */
package app.cdkey.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;

import com.game.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yx.jjgtb.vivo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.device.info.PayAgent;
import app.device.info.PaymentParams;

/** Unity's exit and lost-order calls through the hub to the pay agent, from the start. */
@RunWith(RobolectricTestRunner.class)
public class HubExitAndLostOrdersTest {

    private ActivityController<UnityBridgeActivity> controller;

    /**
     * Builds the activity from the package's launch intent, runs it through setup, and drains the
     * main looper so start-up work is done before the test acts.
     */
    private UnityBridgeActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void exitShowsThePayAgentDialogWhoseLeftButtonRunsTheGamesExit() throws Exception {
        UnityBridgeActivity activity = start();
        // mUnityPlayer is private in UnityPlayerActivity, so reflection fetches the instance whose
        // destroyed flag shows whether the game's exit ran.
        Field field = UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
        field.setAccessible(true);
        UnityPlayer player = (UnityPlayer) field.get(activity);

        activity.openExitGame();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the activity, so its base context is compared by identity.
        assertSame("built on the game activity", activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertFalse(player.destroyed);
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue("the game's exit callback ran", player.destroyed);
    }

    @Test
    public void lostOrdersReachUnityOnceEachBeforeAndAfterTheGameAsks() {
        UnityBridgeActivity activity = start();
        UnityPlayer.clearSentMessages();
        PaymentParams parked = new PaymentParams();
        parked.setPayerName("trade-1");
        // An order started before the game asks is held back: nothing is sent until
        // getLostOrderData is called, and then one message naming it goes out.
        PayAgent.getPayAgentClassNames().onPayStart(parked);
        ShadowLooper.idleMainLooper();
        assertTrue("parked until the game asks", UnityPlayer.getSentMessages().isEmpty());

        activity.getLostOrderData();
        ShadowLooper.idleMainLooper();
        assertEquals(1, UnityPlayer.getSentMessages().size());
        assertTrue(UnityPlayer.getSentMessages().get(0).message.contains("trade-1"));

        // After the game has asked once, asking again sends nothing new, while an order started
        // later is sent as the second message.
        activity.getLostOrderData();
        PaymentParams later = new PaymentParams();
        later.setPayerName("trade-2");
        PayAgent.getPayAgentClassNames().onPayStart(later);
        ShadowLooper.idleMainLooper();
        assertEquals(2, UnityPlayer.getSentMessages().size());
        assertTrue(UnityPlayer.getSentMessages().get(1).message.contains("trade-2"));
    }
}
