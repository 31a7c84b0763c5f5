package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.config2.ConfigValidator;
import com.vivo.unionsdk.plugin.loader.NativeLibExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The SDK's start: the client loader (worker-thread load with its five-second fallback on the UI thread), the
 * self-check of the integration config, and the extraction of a plugin's native libraries.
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

    /** A plugin archive that stores a resource before its library folder still has its libraries extracted. */
    @Test
    public void nativeLibsStoredAfterResourcesAreExtracted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File plugin = new File(app.getCacheDir(), "plugin.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(plugin))) {
            for (String name : new String[]{"AndroidManifest.xml", "res/layout/main.xml", "lib/arm64-v8a/libgame.so"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        File libDir = new File(app.getFilesDir(), "plugin-lib");
        NativeLibExtractor.extractNativeLibs(app, plugin.getPath(), libDir.getPath());
        assertTrue(new File(libDir, "libgame.so").isFile());
    }
}
