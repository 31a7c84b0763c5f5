/*
 * Sends operator-server requests through OperatorService to a local OperatorServerStandIn and
 * checks what comes back as Command objects on the default EventBus. setUp points OperatorService
 * at the server's URL and registers a Receiver that queues every Command. Each test calls request
 * and then blocks in next() for up to ten seconds per answer. tearDown undoes setUp in reverse
 * order, so the static URL does not carry into another test. The last two tests cover the
 * CDKeyDialog submit check and the path from UnityBridgeActivity to the messages UnityPlayer
 * records.
 */
package app.cdkey.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.yx.jjgtb.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.cdkey.server.OperatorServerStandIn;
import com.game.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import org.robolectric.Robolectric;

/** The operator-server features against the loopback stand-in: answers and failures come back as Commands. */
@RunWith(RobolectricTestRunner.class)
public class OperatorServiceTest {
    /**
     * Subscriber that only passes each posted Command to a blocking queue, so the test thread can
     * wait for answers delivered on another thread.
     */
    public static class Receiver {
        /**
         * The queue is unbounded and thread-safe. Commands no test polls stay here until this test
         * instance is dropped.
         */
        final LinkedBlockingQueue<Command> got = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(Command command) {
            got.add(command);
        }
    }

    private OperatorServerStandIn server;
    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() throws Exception {
        server = new OperatorServerStandIn();
        // The URL is set before the receiver registers and before any request, so every call in
        // the test goes to this test's server.
        OperatorService.setServerUrl(server.getUrl());
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        // OperatorService holds the URL statically, so it is cleared before the server stops.
        OperatorService.setServerUrl(null);
        server.stop();
    }

    private Command next() throws InterruptedException {
        // poll returns null if nothing arrives within ten seconds, and the assertion turns that
        // into a clear failure instead of a NullPointerException later on.
        Command c = receiver.got.poll(10, TimeUnit.SECONDS);
        assertNotNull("no answer reached the game", c);
        return c;
    }

    @Test
    public void cdKeyGoesToTheServerAndTheAnswerComesBackAsCommand14() throws Exception {
        // The last argument comes back as the Command's argument 0. The answer arrives
        // asynchronously as code 14, with the success flag "true" in argument 1 and the server's
        // JSON reply in argument 2.
        OperatorService.request("useCDKey", OperatorService.params("cdkey", "GIFT-2026"), OperatorService.CDKEY, "0");
        Command c = next();
        assertEquals(14, c.getCode());
        assertEquals("true", c.getArgs()[1]);
        // The reply echoes the feature name and the params it received, so this checks the request
        // body as well as the answer.
        JSONObject answer = new JSONObject((String) c.getArgs()[2]);
        assertEquals("useCDKey", answer.getString("feature"));
        assertEquals("GIFT-2026", answer.getJSONObject("params").getString("cdkey"));
    }

    @Test
    public void netCashAndPvpComeBackThroughTheirCommands() throws Exception {
        OperatorService.request("netCashGetCoins", OperatorService.params(), OperatorService.NET_CASH_INFO, 9);
        Command cash = next();
        assertEquals(7, cash.getCode());
        // The integer 9 passed to request returns unchanged as argument 0 of code 7.
        assertEquals(9, cash.getArgs()[0]);
        assertEquals("true", cash.getArgs()[1]);
        OperatorService.request("pvpGameStart", OperatorService.params("pvpid", "p1"), OperatorService.PVP_INFO, 3);
        Command pvp = next();
        assertEquals(15, pvp.getCode());
        // The pvpid "p1" sent in the params must reappear in the answer text.
        assertTrue(((String) pvp.getArgs()[2]).contains("p1"));
    }

    @Test
    public void withTheServerDownTheFailureReachesTheGame() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the system. Closing the socket at once leaves a
        // port with nothing listening, so the request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        OperatorService.setServerUrl("http://127.0.0.1:" + port);
        OperatorService.request("useCDKey", OperatorService.params("cdkey", "X"), OperatorService.CDKEY, "0");
        Command c = next();
        assertEquals(14, c.getCode());
        assertEquals("false", c.getArgs()[1]);
        // On failure the payload is the empty string, not null.
        assertEquals("", c.getArgs()[2]);
        OperatorService.request("getCashConfig", OperatorService.params(), OperatorService.CASH_INFO, 1);
        Command cash = next();
        assertEquals(5, cash.getCode());
        // The cash-config failure reports the integer 0 in argument 1, unlike the string "false"
        // used by code 14.
        assertEquals(0, cash.getArgs()[1]);
    }

    @Test
    public void cdKeyDialogRefusesAnEmptyCode() {
        Context context = RuntimeEnvironment.getApplication();
        CDKeyDialog dialog = new CDKeyDialog(context, 0);
        final String[] used = {null};
        dialog.setListener(code -> used[0] = code);
        // initView looks the inflater up under a hidden name (null under the string stand-in), so the views are
        // given as the layout would give them
        dialog.cdKeyInput = new EditText(context);
        dialog.submitButton = new ImageView(context);
        // onClick chooses its action by view id, so the button must carry R.id.d6e to be treated
        // as submit.
        dialog.submitButton.setId(R.id.d6e);
        dialog.onClick(dialog.submitButton);
        // Runs anything the click posted to the main looper before the checks.
        ShadowLooper.idleMainLooper();
        // With empty input the listener is never called and a toast is shown instead.
        assertNull(used[0]);
        assertNotNull(ShadowToast.getLatestToast());
        dialog.cdKeyInput.setText("GIFT-1");
        dialog.onClick(dialog.submitButton);
        // With text present the listener receives the code right away, without a looper step.
        assertEquals("GIFT-1", used[0]);
    }

    /**
     * Polls for up to ten seconds. Each round idles the main looper so posts that call UnityPlayer
     * can run. Returns the first sent message containing part, or null on timeout.
     */
    private static String awaitUnity(String part) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (UnityPlayer.Message m : UnityPlayer.getSentMessages()) {
                if (m.message != null && m.message.contains(part)) {
                    return m.message;
                }
            }
            // Gives the request threads time to finish between rounds.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void fromTheGameActivityTheServerAnswersReachUnity() throws Exception {
        // the activity subscribes to the hub's Commands the way its onCreate does (its full start is the start issue's)
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).get();
        EventBus.getDefault().register(activity);
        // Drops messages from earlier tests so awaitUnity matches only what this test sends.
        UnityPlayer.clearSentMessages();
        activity.useCDKey("GIFT-7");
        String cdkey = awaitUnity("GIFT-7");
        assertNotNull("requestCDKeyCallUnity", cdkey);
        // The message starts with the feature name followed directly by the success flag, as in
        // "useCDKeytrue".
        assertTrue(cdkey.startsWith("useCDKeytrue"));
        activity.netCashGetCoins();
        assertNotNull("requestNetCashInfoCallUnity", awaitUnity("netCashGetCoins"));
        activity.pvpGameStart("pvp-42");
        assertNotNull("requestPvpInfoCallUnity", awaitUnity("pvp-42"));
        // Unregisters so the activity does not receive Commands posted by later tests.
        EventBus.getDefault().unregister(activity);
    }
}
