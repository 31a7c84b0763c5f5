/*
 * Drives the web page activity against a local HTTP server whose every reply body is "file:" plus
 * the request path, so content read back shows which URL it came from. The tests check the loaded
 * URL, the result codes the JS bridge sets, that only a main-frame failure shows the error layout,
 * a download into the app's download directory, the download dialog after a back press, an intent
 * with no URL, and the game activity opening the page for a result. Each test gets a fresh server
 * on a free port, stopped after the test.
 */
package com.aldaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.game.UnityBridgeActivity;
import com.sun.net.httpserver.HttpServer;
import com.yx.jjgtb.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import app.cdkey.redeem.CallbackHub;
import app.download.worker.DownloadManager2;

/** The web page activity: page from a server on 127.0.0.1, its JS bridge's results, a download, no URL. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back into base below; a backlog of 0
        // leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // For example, a request for /files/game.apk gets the body "file:/files/game.apk",
            // which the download test compares with the saved file.
            byte[] out = ("file:" + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    @Test
    public void pageLoadsAndBridgeRewardIsTheResult() {
        String url = base + "/activity.html";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), url)).setup().get();
        WebView webView = activity.findViewById(R.id.pv7);
        // The page must load exactly the URL passed through newIntent.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // The bridge is called straight from Java, not from script in the page; giveReward sets
        // result code 2 and puts the reward name in the result intent.
        activity.new JsBridge().giveReward("coins");
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("coins", result.getStringExtra(""));

        // A later jumpTo on the same activity replaces the result code with 3.
        activity.new JsBridge().jumpTo(base + "/next");
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void onlyAFailedPageShowsTheErrorLayout() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), base + "/page")).setup().get();
        WebView webView = activity.findViewById(R.id.pv7);
        View errorLayout = activity.findViewById(R.id.tk2);
        // A failed image request that is not for the main frame, followed by the page finishing,
        // must leave the error layout hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(base + "/logo.png", false), null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, base + "/page");
        assertEquals(View.GONE, errorLayout.getVisibility());
        // Only a failure of the main-frame request switches the error layout to visible.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(base + "/page", true), null);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
    }

    /**
     * Builds a request for calling the web client by hand: only the URL and the main-frame flag
     * come from the caller, and every other method returns a fixed value.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void downloadLandsInTheAppsFiles() throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), base + "/page")).setup().get();
        // Files already in the download directory are deleted first, so a file left by an earlier
        // run cannot be taken as this download.
        File dir = DownloadManager2.getInstance(activity).getDownloadDir();
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        activity.new DownloadHandler().startDownload(base + "/files/game.apk");
        File got = null;
        // The download finishes off the main thread, so the directory is polled up to 100 times at
        // 50 ms, about five seconds; idling the main looper each time runs any callbacks posted
        // back to it.
        for (int i = 0; i < 100 && got == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    // The test counts a name ending in ".part" as still in progress and takes any
                    // other file as the finished one.
                    if (!f.getName().endsWith(".part")) {
                        got = f;
                    }
                }
            }
        }
        assertTrue("no file in " + dir, got != null);
        // The body matches the server's reply for that path, which shows the file holds the bytes
        // of the requested URL.
        assertEquals("file:/files/game.apk", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void downloadPromptShowsAgainAfterBackKey() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), base + "/page")).setup().get();
        WebViewActivity.DownloadHandler handler = activity.new DownloadHandler();
        // The first dialog is closed with back and the looper idled so the dismissal runs; a
        // second request must then show a dialog again.
        handler.showDownloadDialog(base + "/a.apk");
        handler.dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        handler.showDownloadDialog(base + "/b.apk");
        assertTrue(handler.dialog.isShowing());
    }

    @Test
    public void noUrlClosesThePage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)).setup().get();
        // With no URL in the intent the activity finishes during setup and shows exactly one
        // toast.
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
    @Test
    public void unitysOpenUrlOpensThePageForAResult() {
        ActivityController<UnityBridgeActivity> game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        String url = base + "/event.html";
        game.get().openUrl(url);
        // Idling the main looper lets any work openUrl posts there run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult page = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        // The page is started for a result with the hub's web request code, not with a plain
        // start.
        assertEquals(CallbackHub.WEB_REQUEST_CODE, page.requestCode);

        // Building the page from the captured intent shows that the URL survives the hand-off from
        // the game activity.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.pv7)).getLastLoadedUrl());
        game.pause().stop().destroy();
    }
}
