/*
 * Starts the app the way its manifest declares it. It checks the Application class and the SDK
 * bootstrap, resolves the launcher activity through the package manager, drives
 * UnityBridgeActivity to RESUMED and prints its view tree. It then makes the calls the game would
 * make into the activity, crwrye and hxshpu, and prints what UnityPlayer, MobclickAgent and
 * Tracking recorded. A second test follows the key-enable flag across pause and resume, where it
 * comes back only after a delay. All output goes through print with an "[app]" prefix, and main
 * runs the class through JUnitCore and turns the result into the exit status.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.reyun.tracking.sdk.Tracking;
import com.torletor.agent.SocialManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ad.sdk.core.AdSdkManager;
import ad.sdk.core.InitApplication;
import ad.sdk.core.SdkBootstrap;

/**
 * Starts the app from its manifest the way Android does (the Application, then the launcher activity),
 * prints what the screen shows and what was sent to Unity, and plays Unity's part with bridge calls.
 * Run: {@code mvn -B test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromManifest() {
        // The three recorders are static for the whole JVM, so they are cleared first to keep
        // earlier tests' entries out of the printed lists.
        UnityPlayer.clearSentMessages();
        MobclickAgent.clearEvents();
        Tracking.clearEvents();
        Application app = RuntimeEnvironment.getApplication();
        print("Application: " + app.getClass().getName());
        assertTrue(app instanceof InitApplication);
        // Robolectric has already created the manifest's Application before the test body runs, so
        // the bootstrap flag and AdSdkManager's state are checked as results of that start, not
        // triggered here.
        assertTrue("bootstrap ran", SdkBootstrap.started);
        assertTrue(AdSdkManager.getSharedInstance().isInitialized());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher activity in the manifest", launch);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, PackageManager.MATCH_ALL);
        // queryIntentActivities can come back empty under Robolectric; then the class name of the
        // launch intent's component is used instead.
        String launcher = found.isEmpty() ? launch.getComponent().getClassName() : found.get(0).activityInfo.name;
        print("Launcher activity: " + launcher);
        assertEquals(UnityBridgeActivity.class.getName(), launcher);

        ActivityController<UnityBridgeActivity> controller =
                Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup();
        UnityBridgeActivity activity = controller.get();
        // Work posted to the main thread during setup is flushed before the lifecycle state and
        // the current activity are read.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        print("Current activity: " + AdSdkManager.getSharedInstance().getActivity());
        // Reference comparison: AdSdkManager must hold the very instance that was just resumed,
        // not merely one of the same class.
        assertTrue(AdSdkManager.getSharedInstance().getActivity() == activity);
        // Only printed, never asserted: whether the launcher starts another activity is not part
        // of this test's checks.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        print("Started next: " + (next == null ? "nothing" : next.getComponent()));
        print("Screen:");
        printView(activity.getWindow().getDecorView(), "  ");

        // The social platform stand-in, loaded the way SocialManager loads the agents its list names.
        loadSocialAgent("social.standin.PlainSocialAgent");

        // Unity's part: the game calls the activity as Unity would.
        print("Unity calls isExistModule(\"" + UnityBridgeActivity.class.getName() + "\") -> "
                + activity.isExistModule(UnityBridgeActivity.class.getName()));
        // setKeyEnable(false) must read back false immediately, with no looper idling in between.
        activity.setKeyEnable(false);
        assertFalse(activity.getKeyEnable());
        print("Unity calls login(1) and openWxCustomer(\"wx-id\", \"kefu-id\")");
        activity.login(1);
        // Each bridge call may post its answer to the main thread, so the looper is idled before
        // the next call and before the messages are counted.
        ShadowLooper.idleMainLooper();
        activity.openWxCustomer("wx-id", "kefu-id");
        ShadowLooper.idleMainLooper();
        print("Unity calls TJCustomEvent(\"level_1\", {\"score\":\"30\"}), startLevel, finishLevel");
        activity.TJCustomEvent("level_1", "{\"score\":\"30\"}");
        activity.startLevel("1");
        activity.finishLevel("1", "win");
        ShadowLooper.idleMainLooper();
        // The return value of MqFywFSk(1) is printed only, not checked.
        print("The game's native side calls crwrye.reportEvent(\"native_ready\") and hxshpu.MqFywFSk(1) -> "
                + com.valvador.hxshpu.MqFywFSk(1));
        com.bravizo.crwrye.reportEvent("native_ready");

        List<UnityPlayer.Message> sent = UnityPlayer.getSentMessages();
        print("Sent to Unity (" + sent.size() + "):");
        for (UnityPlayer.Message m : sent) {
            print("  " + m);
        }
        // (game activities of earlier tests in the same JVM that were never destroyed stay on the EventBus too)
        assertTrue("the login and customer-service answers reached UnitySendMessage", sent.size() >= 2);
        print("Umeng stand-in got: " + MobclickAgent.getEvents());
        print("Reyun stand-in got: " + Tracking.getEvents());

        // A full teardown keeps this activity from adding messages to later tests in the same JVM.
        controller.pause().stop().destroy();
    }

    @Test
    public void keysFollowTheGameAcrossPauseAndResume() {
        ActivityController<UnityBridgeActivity> controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        UnityBridgeActivity activity = controller.get();
        activity.setKeyEnable(true);
        controller.pause();
        assertFalse("keys off while paused", activity.getKeyEnable());
        controller.resume();
        // resume does not restore the flag by itself; it comes back only after a delayed step, so
        // it still reads false here.
        assertFalse("keys come back only after the delay", activity.getKeyEnable());
        // Advancing the main looper by 600 ms runs that delayed step; this relies on the delay
        // being no longer than 600 ms.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.getKeyEnable());

        activity.setKeyEnable(false);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The game turned keys off before the pause, so the delayed step after resume must leave
        // them off.
        assertFalse("the game's own choice stays", activity.getKeyEnable());
        // With keys disabled, onKeyDown returns false for BACK, so the activity does not consume
        // the event.
        assertFalse(activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        controller.pause().stop().destroy();
    }

    /**
     * Calls SocialManager's private loadAgent by reflection, but only when no agent of type 1
     * exists yet, so a second run in the same JVM does not load it twice; any reflection failure
     * is rethrown as AssertionError to fail the test.
     */
    private static void loadSocialAgent(String className) {
        if (SocialManager.getInstance().getAgent(1) != null) {
            return;
        }
        try {
            java.lang.reflect.Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
            load.setAccessible(true);
            load.invoke(SocialManager.getInstance(), className);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        print("Social agents: " + SocialManager.getAgents(SocialManager.getInstance()));
    }

    private static void printView(View view, String indent) {
        // Only TextViews add their quoted text; every view prints its class, " (hidden)" when not
        // VISIBLE, and its width x height.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        print(indent + view.getClass().getSimpleName() + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                + " " + view.getWidth() + "x" + view.getHeight());
        // Children are printed depth-first, two more spaces per level, so the output mirrors the
        // view tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void print(String line) {
        System.out.println("[app] " + line);
    }

    public static void main(String[] args) {
        // The exit status is 0 only when every test in the class passed, and 1 otherwise.
        System.exit(JUnitCore.runClasses(AppStartTest.class).wasSuccessful() ? 0 : 1);
    }
}
