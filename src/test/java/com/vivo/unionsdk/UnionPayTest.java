package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.account.PayLauncher;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.pluginbind.PluginBindClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pay with no service app: VivoUnionSDK.payV2 reaches the degrade client's web cashier (PayManager); the
 * cashier closes without a payment and the game's callback gets -1 (unpaid) with the order and its price.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @Test
    public void payWithoutServiceComesBackUnpaid() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        VivoPayInfo info = new VivoPayInfo.Builder().setAppId(UnionTestWorld.APP_ID).setCpOrderNo("cp-7")
                .setProductName("coins").setProductDesc("60 coins").setOrderAmount("600").setExtUid("trans-7").build();
        final List<Integer> codes = new ArrayList<>();
        final List<OrderResultInfo> results = new ArrayList<>();
        VivoUnionSDK.payV2(activity, info, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo result) {
                codes.add(code);
                results.add(result);
            }
        });
        UnionTestWorld.settle(300);
        assertTrue(PayManager.getInstance().isPaying());
        assertTrue(codes.isEmpty());

        // The cashier page as PayManager opens it (page source 1, under the hidden key), closed without paying.
        Map<String, String> params = new HashMap<>();
        params.put("", "1");
        WebPage page = new WebPage(activity, params);
        page.onCreate();
        page.onDestroy();

        assertEquals("[-1]", codes.toString());
        assertEquals("cp-7", results.get(0).getCpOrderNumber());
        assertEquals("600", results.get(0).getProductPrice());
        assertTrue(!PayManager.getInstance().isPaying());
    }

    /** An order of the game's app with the given number and amount. */
    private static VivoPayInfo order(String cpOrderNo, String amount) {
        return new VivoPayInfo.Builder().setAppId(UnionTestWorld.APP_ID).setCpOrderNo(cpOrderNo)
                .setOrderAmount(amount).build();
    }

    /**
     * A second pay that arrives while the first waits on the pay check's page goes its own way; the page's
     * answer (here: cancelled) still reaches the first pay's callback with its order.
     */
    @Test
    public void secondPayWhileTheFirstWaitsKeepsTheFirstPaysOrderAndCallback() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        final List<String> heard = new ArrayList<>();
        PayLauncher launcher = new PayLauncher(RuntimeEnvironment.getApplication());
        VivoPayInfo first = order("cp-1", "100");
        VivoPayInfo second = order("cp-2", "200");
        assertFalse(launcher.startPayWithInfo(activity, first,
                (code, result) -> heard.add("first " + code + " " + result.getCpOrderNumber()), 1));
        launcher.startPayWithInfo(activity, second, (code, result) -> heard.add("second " + code), 1);
        launcher.jumpToResultPage(1, true);
        assertEquals("[first -1 cp-1]", heard.toString());
    }

    /** Account center, then a pay, while the service connection is not ready: no waiting dialog stays up. */
    @Test
    public void requestsBeforeTheConnectionIsReadyLeaveNoWaitingDialogUp() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        UnionController.getInstance().openAccountCenter(activity);
        UnionTestWorld.settle(50);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        VivoPayInfo info = order("cp-3", "300");
        UnionController.getInstance().payBase(activity, info, (code, result) -> { });
        UnionTestWorld.settle(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A command queued while the service app is away is sent on the next reconnect only, not on every later one. */
    @Test
    public void commandQueuedWhileDisconnectedIsSentOnce() {
        UnionTestWorld.start();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> sent = new ArrayList<>();
        Binder binder = new Binder();
        binder.attachInterface((ExecuteServiceAIDL) Proxy.newProxyInstance(ExecuteServiceAIDL.class.getClassLoader(),
                new Class<?>[]{ExecuteServiceAIDL.class}, (proxy, method, args) -> method.getName().equals("doCommand")
                        ? sent.add((String) args[0]) : null), ExecuteServiceAIDL.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(null, binder);
        PluginBindClient client = new PluginBindClient(app, "", 1, 700, state -> { });
        CommandClient.getInstance().onInvokerChanged(client);
        client.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(null);
        CommandClient.getInstance().sendCommandToServer("", new MissOrderHandlerCommand());
        shadowOf(Looper.getMainLooper()).idle();
        connection.onServiceDisconnected(null);
        connection.onServiceConnected(null, binder);
        CommandClient.getInstance().onInvokerChanged(null);
        assertEquals(1, Collections.frequency(sent, "MissOrderHandlerCommand"));
    }
}
