/*
 * Brings up the union SDK once per test run and lets tests wait for its background work. start
 * copies config into UnionSdkManager, loads the client through ClientLoader, then settles for 3 s.
 * settle alternates draining Robolectric's paused main looper with short real sleeps, so worker
 * threads can post their results.
 */
package com.vivo.unionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.unionsdk.account.StartupReporter;
import com.vivo.unionsdk.client.loader.ClientLoader;
import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK the way UnionSdkManager.initialize does after its first line: that line is the check of the
 * shared interface names against hidden strings, which fails in this build (the names come out empty), so
 * VivoUnionSDK.initSdk stops there. From the client loader on, everything is the program's own path: the main
 * client is initialised, finds no service app, and the SDK falls back to the degrade client.
 * The SDK's singletons live for the whole test run, so it is started once.
 */
public final class UnionTestWorld {
    /**
     * The app id given to the loader callback; UnionPayTest puts the same id in its pay info.
     */
    static final String APP_ID = "1001";
    private static boolean started;
    /** The loader the SDK was started with; its getClient() is the degrade client. */
    static ClientLoader loader;

    private UnionTestWorld() {
    }

    /**
     * started is set before any work, so a start that throws is not retried by later calls;
     * synchronized keeps two callers from starting at once.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Application app = RuntimeEnvironment.getApplication();
        UnionSdkManager manager = UnionSdkManager.getInstance();
        ConfigManager.getInstance().init(app);
        StabilityReporter.getInstance().init(app);
        VivoConfigInfo config = new VivoConfigInfo();
        config.setAppType(1);
        config.setPassPrivacy(true);
        Map<String, String> params = new HashMap<>();
        config.appendToMap(params);
        // Every entry the config wrote into the map is copied into the manager's config, key for
        // key.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            manager.putConfig(entry.getKey(), entry.getValue());
        }
        StartupReporter.getInstance().setState(true, 1);
        manager.getProxyClient();
        loader = new ClientLoader();
        // ClientReadyCallback is an inner class of UnionSdkManager, so it is created on the
        // manager instance.
        loader.load(app, manager.new ClientReadyCallback(manager, loader, new StabilityRecorder.Record(),
                System.currentTimeMillis(), app, APP_ID, config), 1);
        settle(3000);
    }

    /** Runs the main looper while worker threads finish their part. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // For settle(50): about three rounds of idle and a 20 ms sleep, then one last idle after
        // the deadline; an interrupt returns at once and skips that last idle.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
