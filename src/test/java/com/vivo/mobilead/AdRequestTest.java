/*
 * Each test starts a LoopbackAdServer, publishes its base address through
 * UrlConfig.SERVER_PROPERTY and initialises SdkManager with the application context. It then runs
 * an AdRequestTask synchronously through call(), so the callback has fired before the assertions
 * run. The property is cleared and the server stopped afterwards, so the address never outlives
 * its server.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.UrlConfig;
import com.vivo.mobilead.net.AdRequestCallback;
import com.vivo.mobilead.net.AdRequestTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The ad request path against the loopback stand-in ad server named by the setting. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private LoopbackAdServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackAdServer();
        // The property is set before init and before the task runs; the last assertion checks that
        // UrlConfig.AD_URL was built from it.
        System.setProperty(UrlConfig.SERVER_PROPERTY, server.base());
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        System.clearProperty(UrlConfig.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * The request goes to the setting's server address; with the hidden request method (the decoders give "")
     * the connection refuses the method, and the task reports the SDK's network error code 40216.
     */
    @Test
    public void failingRequestReportsItsErrorCode() throws Exception {
        // The code starts at 0 and onSuccess writes -1, so the final value separates success,
        // failure with a code, and no callback at all.
        final AtomicInteger code = new AtomicInteger();
        AdRequestCallback callback = new AdRequestCallback() {
            @Override
            public void onSuccess(List<AdModel> ads) {
                code.set(-1);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code.set(errorCode);
            }
        };
        // call() runs on the test thread and returns the ad list, which is null here because the
        // request failed.
        List<AdModel> ads = new AdRequestTask("test-app", "pos-1", 3, 720, -1, 0, 1, "uuid-1", null,
                new HashMap<String, String>(), callback, -1, -1, "", "", 0, 0).call();

        assertNull(ads);
        assertEquals(40216, code.get());
        assertEquals(server.base() + "/ad/list", UrlConfig.AD_URL);
    }
}
