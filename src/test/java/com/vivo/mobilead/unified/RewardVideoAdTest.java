/*
 * Exercises the reward video flow and two view components under Robolectric with a plain
 * Application. The main test installs a PlaceholderAdServer as the static ad source of
 * UnifiedAdLoader, registers a 6000 ms video with ShadowMediaPlayer, loads the ad on a host
 * activity, and builds RewardVideoActivity from the intent that showAd starts. It then advances
 * the main looper's clock to check reward timing and back-key handling. Listener events are
 * appended to a StringBuilder in call order, so the assertions check their sequence. The other
 * tests check that NativeTextView renders nothing for a model without text, and that
 * ExoPlayerView's progress timer reaches completion and logs a play report.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.ExoPlayerView;
import com.vivo.mobilead.player.VideoMediaCallback;
import com.vivo.mobilead.standin.PlaceholderAdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.nativeviews.NativeTextView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * Reward video: loaded, shown in RewardVideoActivity, the video plays; the reward comes only once the reward
 * time has been watched, and the back key then closes the screen with onAdClose.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardVideoAdTest {
    @After
    public void tearDown() {
        // The ad source is static, so it is cleared here to keep later tests from being fed this
        // source.
        UnifiedAdLoader.setAdSource(null);
    }

    @Test
    public void rewardVideoPlaysGrantsRewardAndCloses() throws Exception {
        UnifiedAdLoader.setAdSource(new PlaceholderAdServer(3));
        // MediaInfo takes a duration of 6000 ms and a preparation delay of 0, so the shadow player
        // prepares immediately.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAdServer.VIDEO_URL), new ShadowMediaPlayer.MediaInfo(6000, 0));

        // setup drives the host activity to the resumed state, so it can start the reward screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder events = new StringBuilder();
        // Each callback appends its name and a comma, so the string records both which events
        // fired and their order.
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(host, new AdParams.Builder("pos-r").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        events.append("ready,");
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        events.append("failed,");
                    }

                    @Override
                    public void onAdShow() {
                        events.append("show,");
                    }

                    @Override
                    public void onAdClick() {
                        events.append("click,");
                    }

                    @Override
                    public void onAdClose() {
                        events.append("close,");
                    }

                    @Override
                    public void onRewardVerify() {
                        events.append("reward,");
                    }
                });
        rewardAd.loadAd();
        // Runs up to 200 rounds of 10 ms (about 2 s) and stops at the first event; idling runs the
        // callbacks that loadAd posts.
        for (int i = 0; i < 200 && events.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact match, so a "failed," or any extra event fails the test.
        assertEquals("ready,", events.toString());

        rewardAd.showAd(host);
        // Robolectric only records startActivity, so the captured intent is used to build and set
        // up the screen by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<RewardVideoActivity> controller = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
        RewardVideoActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString().startsWith("ready,show,"));

        // idleFor advances the looper's fake clock by 2000 ms and runs the tasks that fall due,
        // which is still before the reward time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue("no reward before the reward time: " + events, events.indexOf("reward") < 0);
        screen.onBackPressed();
        // Back is ignored before the reward, so the screen must stay open.
        assertTrue("back before the reward does not close", !screen.isFinishing());

        // The clock now stands at 2000 + 1600 = 3600 ms, which brackets the reward time between
        // the two checks; indexOf must be > 0 because "ready," comes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue("reward after the reward time: " + events, events.indexOf("reward,") > 0);

        // Once the reward has been granted, back closes the screen, so "close," must be the last
        // event and the activity must be finishing.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString().endsWith("close,"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void htmlTextBoundToAnAdWithoutItsTextShowsNothing() throws Exception {
        NativeTextView view = new NativeTextView(new VafContext(RuntimeEnvironment.getApplication()), new ViewCache());
        // The attribute key and value are passed exactly as the view expects them; the empty JSON
        // model carries no text, so the renderer's text must be "".
        view.setAttribute(506010071, 1f);
        view.bindAdModel(new AdModel(new JSONObject()));
        assertEquals("", NativeTextView.getRenderer(view).getText().toString());
    }

    @Test
    public void playerCompletesWhenQueuedTicksPassTheDuration() throws Exception {
        ExoPlayerView player = new ExoPlayerView(RuntimeEnvironment.getApplication());
        // videoDuration is 1, and adId "v" is the id the log check below searches for.
        player.bindAdModel(new AdModel(new JSONObject("{\"adId\":\"v\",\"settings\":{\"videoDuration\":1}}")));
        final StringBuilder events = new StringBuilder();
        // The dynamic proxy records the name of every method called on the callback and returns
        // null.
        player.setMediaCallback((VideoMediaCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoMediaCallback.class}, (p, m, a) -> {
                    events.append(m.getName()).append(',');
                    return null;
                }));
        player.startProgressTimer();
        Thread.sleep(1500); // two ticks queue while the main thread is busy
        // A single idle then runs the queued ticks back to back.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 50 more rounds of 100 ms (about 5 s) for completion if the first idle did
        // not deliver it.
        for (int i = 0; i < 50 && events.indexOf("onVideoCompletion") < 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message lists every recorded callback name.
        assertTrue(events.toString(), events.indexOf("onVideoCompletion") >= 0);
        // the play report names the ad that played
        boolean reported = false;
        // ShadowLog collects android.util.Log output, and |= checks every entry for the event name
        // together with adId=v.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("event=videoPlay&adId=v&");
        }
        assertTrue(reported);
    }
}
