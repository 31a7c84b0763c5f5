/*
 * Follows a pay order from CallbackHub through the pay agent to a registered channel, and back as
 * a Command with code 11 on EventBus and as a UnityPlayer message. UnpaidChannel records each
 * order and finishes it at once with status 1. It is built, initialised and registered as default
 * pay type 21 only in the first setUp, guarded by a static flag, and later tests reach it through
 * UnpaidChannel.last. Further tests cover an unknown fee item, a pay type with no channel, a
 * VivoPayChannel result with no order info, and a paid order that stays in the unshipped list
 * until consumed.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.AdSdkManager;
import app.cdkey.redeem.CallbackHub;
import app.cdkey.redeem.Command;
import com.SolteFen.pay.VivoPayChannel;
import com.game.UnityBridgeActivity;
import com.payment.PayChannelBase;
import com.unity3d.player.UnityPlayer;
import org.robolectric.Robolectric;

/** Unity's pay calls through the hub, the order manager, the bridge and the pay agent to a channel, and back. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /** The channel the pay configuration names; its pay service is the stand-in that answers unpaid. */
    public static class UnpaidChannel extends PayChannelBase {
        /**
         * The most recently built channel; tests reach its recorded orders through this field
         * because the channel is registered only once.
         */
        static UnpaidChannel last;
        /**
         * Orders in arrival order; setUp clears the list before each test.
         */
        final List<PaymentParams> orders = new ArrayList<>();

        public UnpaidChannel() {
            last = this;
        }

        @Override
        public int getPayType() {
            return 21;
        }

        @Override
        public int getPayAttribute() {
            return 3;
        }

        @Override
        public boolean init(Context context) {
            // onInitFinish runs only if initFeeInfo succeeds; otherwise init returns false and
            // setUp's assert fails.
            if (initFeeInfo(context)) {
                onInitFinish();
                return true;
            }
            return false;
        }

        @Override
        public void pay(Activity activity, PaymentParams info) {
            // Records the order, sets status 1 and finishes within the call, so every order
            // through this channel comes back unpaid.
            orders.add(info);
            info.setStatusCode(1);
            onPayFinish(info);
        }

        @Override
        public String getFeeInfoFileName() {
            return "";
        }
    }

    private static boolean started;
    private final List<Command> results = new ArrayList<>();

    @Subscribe
    public void on(Command command) {
        // Only code 11 is kept; the tests read args[0] as the pay type, args[1] as the status and
        // args[3] as the order's getPayerName value.
        if (command.getCode() == 11) {
            results.add(command);
        }
    }

    @Before
    public void start() {
        // The static flag limits channel setup to the first test run; later tests reuse the
        // registered channel.
        if (!started) {
            started = true;
            Application app = RuntimeEnvironment.getApplication();
            // the app's start ran the pay module (LifecycleForwarder from the service registry)
            assertTrue(PayAgent.getPayAgentClassNames().initialized);
            // the channel the (hidden-named) pay configuration would list, joined the way OrderPayChannel joins
            UnpaidChannel channel = new UnpaidChannel();
            assertTrue(channel.init(app));
            PayAgent.getPayAgentClassNames().register(channel);
            PayAgent.getPayAgentClassNames().setDefaultPayType(21);
        }
        UnpaidChannel.last.orders.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void orderForAFeeItemReachesTheChannelAndComesBackUnpaid() {
        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).get();
        // The bridge activity is built without setup and subscribed by hand for this test only,
        // then unsubscribed so later tests do not reach it.
        EventBus.getDefault().register(activity);
        UnityPlayer.clearSentMessages();
        CallbackHub.getInstance().orderPay("2");
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(activity);
        assertEquals(1, UnpaidChannel.last.orders.size());
        PaymentParams order = UnpaidChannel.last.orders.get(0);
        assertEquals("2", order.getRemark());
        // Fee item 2 must become an order with remark 2 and count 3000.
        assertEquals(3000, order.getCount());
        assertEquals(1, results.size());
        Object[] args = results.get(0).getArgs();
        assertEquals("21", args[0]);
        assertEquals("1", args[1]);
        assertEquals(order.getPayerName(), args[3]);
        assertTrue(order.getPayerName().length() > 0);
        // PayResultCallUnity sent the result with the trade id
        assertTrue(UnityPlayer.getSentMessages().toString().contains(order.getPayerName()));
    }

    @Test
    public void anOrderForAnUnknownFeeItemIsRefused() {
        // An unknown id makes no order and posts no result, while a known id still counts as a
        // billing point.
        CallbackHub.getInstance().orderPay("no-such-item");
        ShadowLooper.idleMainLooper();
        assertEquals(0, UnpaidChannel.last.orders.size());
        assertEquals(0, results.size());
        assertTrue(CallbackHub.getInstance().isBillingPointExist("1"));
    }

    @Test
    public void anOrderWithNoReadyChannelEndsWithAFailure() {
        // Pay type 99 has no registered channel: nothing reaches UnpaidChannel, and exactly one
        // result with status 1 is posted.
        CallbackHub.getInstance().orderPayWithType("1", 600, 99, "");
        ShadowLooper.idleMainLooper();
        assertEquals(0, UnpaidChannel.last.orders.size());
        assertEquals(1, results.size());
        assertEquals("1", results.get(0).getArgs()[1]);
    }

    @Test
    public void aVivoPayResultWithoutOrderInfoIsStillDelivered() {
        CallbackHub.getInstance().orderPay("1");
        ShadowLooper.idleMainLooper();
        results.clear();
        VivoPayChannel vivo = new VivoPayChannel();
        // The vivo channel is given the order the hub placed, then its callback fires with -1 and
        // null info; it must still post one result and set the order's status code to 2.
        vivo.currentPayOrder = UnpaidChannel.last.orders.get(0);
        vivo.payCallback.onVivoPayResult(-1, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals(2, vivo.currentPayOrder.getStatusCode());
    }

    @Test
    public void aPaidOrderIsDeliveredOnceAndThenConsumed() throws Exception {
        CallbackHub.getInstance().orderPay("1");
        ShadowLooper.idleMainLooper();
        results.clear();
        // the test's own call: the channel reports the order paid
        PaymentParams paid = UnpaidChannel.last.orders.get(0);
        // Status 0 passed through onPayFinish must give exactly one result with status 0.
        paid.setStatusCode(0);
        UnpaidChannel.last.onPayFinish(paid);
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals("0", results.get(0).getArgs()[1]);
        String tradeId = paid.getPayerName();

        // The paid order must appear once in the unshipped list.
        JSONObject unshipped = new JSONObject(CallbackHub.getInstance().getUnshippedOrderList());
        JSONArray list = unshipped.getJSONArray("");
        assertEquals(1, list.length());

        // The first consume of the trade id returns a non-empty string and the second an empty
        // one; afterwards the list is empty and no further result was posted.
        String consumed = CallbackHub.getInstance().consumePayOrder(tradeId);
        assertTrue(consumed.length() > 0);
        assertEquals("", CallbackHub.getInstance().consumePayOrder(tradeId));
        assertEquals(0, new JSONObject(CallbackHub.getInstance().getUnshippedOrderList()).getJSONArray("").length());
        assertEquals(1, results.size());
    }
}
