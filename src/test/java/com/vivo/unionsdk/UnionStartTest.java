package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.config2.ConfigValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's start: the client loader (worker-thread load with its five-second fallback on the UI thread) and the
 * self-check of the integration config.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionStartTest {

    /** The worker's client arrives just as the five-second fallback falls due: the game hears of one client only. */
    @Test
    public void clientReadyIsHeardOnceWhenTheFallbackFallsDueDuringTheLoad() throws Exception {
        UnionTestWorld.start();
        final CountDownLatch inCallback = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final List<Integer> sources = Collections.synchronizedList(new ArrayList<Integer>());
        new ClientLoader().load(RuntimeEnvironment.getApplication(), (client, source) -> {
            sources.add(source);
            if (source != 3) {
                inCallback.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, 1);
        assertTrue(inCallback.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        release.countDown();
        UnionTestWorld.settle(200);
        assertEquals("[1]", sources.toString());
    }

    /** Without its config asset (here: under a hidden name) the self-check reports the problem instead of passing. */
    @Test
    public void selfCheckWithoutItsConfigAssetReportsTheProblem() {
        ConfigValidator validator = new ConfigValidator(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, validator::doTask);
    }
}
