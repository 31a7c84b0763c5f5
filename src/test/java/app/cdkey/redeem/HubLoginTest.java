/*
 * A single Robolectric test that starts UnityBridgeActivity from the launch intent, brings up the
 * SDK test world, and calls login. It checks two points of the chain the class comment traces: the
 * callback registered under the activity's canonical class name, and a message to Unity once a
 * result is injected.
 */
package app.cdkey.redeem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.game.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.UnionTestWorld;
import com.vivo.unionsdk.account.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * Unity's login through the hub: the game activity's login -> CallbackHub.login -> VivoAccountManager registers the
 * account callback and VivoUnionSDK.login runs (on the SDK's degrade client: no service app, the login page's URL is
 * hidden, so nothing answers yet). A login result the SDK hands to the registered callbacks then goes
 * VivoAccountManager -> hub -> the activity's callback -> Command 0 -> loginResultCallUnity -> UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class HubLoginTest {

    @Test
    public void unityLoginReachesTheSdkAndTheResultReachesUnity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<UnityBridgeActivity> controller =
                Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup();
        UnityBridgeActivity activity = controller.get();
        // The SDK past its own self-check (which fails on the hidden names at run time; see UnionTestWorld).
        UnionTestWorld.start();
        ShadowLooper.idleMainLooper();
        // Clearing after start-up means only messages caused by the login and the injected result
        // are counted.
        UnityPlayer.clearSentMessages();

        activity.login(1);
        UnionTestWorld.settle(300);
        Map<?, ?> callbacks = LoginManager.getCallbacks(LoginManager.getInstance());
        assertTrue("the hub's account callback reached the SDK: " + callbacks.keySet(),
                callbacks.containsKey(UnityBridgeActivity.class.getCanonicalName()));
        assertTrue("no answer before the SDK has a login: " + UnityPlayer.getSentMessages(),
                UnityPlayer.getSentMessages().isEmpty());

        // The account fields a login hands over are filled here, and the result is then injected
        // straight into LoginManager's callbacks.
        PayParams account = new PayParams();
        account.setOpenId("open-7");
        account.setAccountName("player");
        account.setToken("tok");
        LoginManager.getInstance().notifyLoginResult(0, account, -1);
        ShadowLooper.idleMainLooper();
        assertFalse("login result sent to Unity", UnityPlayer.getSentMessages().isEmpty());
        // The controller is local to the test, so tear-down runs inline.
        controller.pause().stop().destroy();
    }
}
