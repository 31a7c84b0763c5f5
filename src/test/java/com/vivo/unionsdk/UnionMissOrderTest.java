/*
 * Follows missing-order recovery from the game's side: the registered handler collects every order
 * it is given and reports back the transaction numbers of those that have a price. The query alone
 * gives the handler nothing; the test then reaches the degrade client's MissOrderManager by
 * reflection and feeds it a one-order list.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.sdkclient.UnionSdkImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Missing orders: the game registers its handler and queries through VivoUnionSDK (degrade client). The query's
 * HTTP request cannot be sent in this build (its method name is a hidden string), so the handler hears nothing
 * from it; the order list the server answers with, parsed by the query's own parser step
 * (MissOrderManager.handleOrderJson), reaches the handler with each order's price, and the game reports the
 * recovered orders back through VivoUnionSDK.reportOrderComplete.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionMissOrderTest {

    @Test
    public void missingOrdersAreQueriedAndReportedWithPrice() throws Exception {
        UnionTestWorld.start();
        Context context = RuntimeEnvironment.getApplication();
        // Synchronized because the handler may be called off the test thread; reported is only
        // touched inside the handler.
        final List<OrderResultInfo> received = Collections.synchronizedList(new ArrayList<OrderResultInfo>());
        final List<String> reported = new ArrayList<>();
        VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
            @Override
            public void process(List orders) {
                for (Object order : orders) {
                    OrderResultInfo info = (OrderResultInfo) order;
                    received.add(info);
                    // Orders with a null or empty price are received but not reported.
                    if (info.getProductPrice() != null && !info.getProductPrice().isEmpty()) {
                        reported.add(info.getTransNo());
                    }
                }
                // Reports a copy after every batch, and that copy includes every order reported
                // earlier.
                VivoUnionSDK.reportOrderComplete(new ArrayList<>(reported), true);
            }
        });
        VivoUnionSDK.queryMissOrderResult("trans-9");
        UnionTestWorld.settle(500);
        assertTrue(received.isEmpty());

        // Reflection reaches the private orderResultHandler field; renaming it or changing the
        // client class breaks the test with NoSuchFieldException or ClassCastException.
        UnionSdkImpl client = (UnionSdkImpl) UnionTestWorld.loader.getClient();
        Field field = UnionSdkImpl.class.getDeclaredField("orderResultHandler");
        field.setAccessible(true);
        MissOrderManager manager = (MissOrderManager) field.get(client);
        // The server's order list; its field names are hidden strings, so each order's values sit under "".
        manager.handleOrderJson("[{\"\":\"600\"}]");
        UnionTestWorld.settle(100);

        assertEquals(1, received.size());
        assertEquals("600", received.get(0).getProductPrice());
        // Both the price and the transaction number come back as 600 from the one value given, so
        // the reported list is [600].
        assertEquals("[600]", reported.toString());
        assertTrue(manager.hasMatchingOrder(reported));
    }
}
