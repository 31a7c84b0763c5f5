package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.vivo.sdkplugin.info.PayParams;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.ads.task.login.account.callback.LoginCallback;
import app.vivo.account.VivoAccountManager;

/**
 * Login with no service app: the host's login callback (VivoAccountManager) is registered through VivoUnionSDK,
 * VivoUnionSDK.login runs on the degrade client (cookie sync, then the web login page); the page's URL is a hidden
 * string, so no page opens; when the login page closes without a login the host hears "login cancelled".
 */
@RunWith(RobolectricTestRunner.class)
public class UnionLoginTest {

    @Test
    public void loginWithoutServiceReachesTheHostCallback() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        final List<String> heard = new ArrayList<>();
        VivoAccountManager.getInstance().registerLoginCallback(activity, new LoginCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                heard.add("login " + openId);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                heard.add("cancel");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                heard.add("logout " + code);
            }
        });
        VivoUnionSDK.login(activity);
        UnionTestWorld.settle(500);
        assertTrue("no login page can open: " + heard, heard.isEmpty());

        // The login page as LoginManager.openUrlInClient opens it: its parameters all sit under the hidden key,
        // the last one being the page source 0 (login).
        Map<String, String> params = new HashMap<>();
        params.put("", "0");
        WebPage page = new WebPage(activity, params);
        page.onCreate();
        page.onDestroy();
        UnionTestWorld.settle(100);
        assertEquals("[cancel]", heard.toString());
    }

    private static WebPage openPage() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        WebPage page = new WebPage(activity, new HashMap<String, String>());
        page.onCreate();
        return page;
    }

    /** A link to a host off the allowed list (here every host, its names being hidden) is not loaded in the page. */
    @Test
    public void pageDoesNotLoadADisallowedHost() {
        WebPage page = openPage();
        WebView webView = page.getWebView();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/pay"));
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertNull(page.getCurrentUrl());
    }

    /** A failed image or script leaves the page up; a failed page shows the hint. */
    @Test
    public void onlyAFailedPageShowsTheHint() {
        WebPage page = openPage();
        WebView webView = page.getWebView();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "unreachable";
            }
        };
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertEquals(View.GONE, page.getHintView().getVisibility());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        assertEquals(View.VISIBLE, page.getHintView().getVisibility());
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame")
                        ? mainFrame : method.getName().equals("getUrl") ? Uri.parse("https://127.0.0.1/") : null);
    }

    /** A login result reaches the host as (openId, userName, authToken), the order VivoAccountManager reads. */
    @Test
    public void loginResultKeepsTheHostsArgumentOrder() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        final List<String> heard = new ArrayList<>();
        VivoAccountManager.getInstance().registerLoginCallback(activity, new LoginCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String userName, String authToken) {
                heard.add(openId + "/" + userName + "/" + authToken);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                heard.add("cancel");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                heard.add("logout " + code);
            }
        });
        UnionTestWorld.settle(100);
        PayParams account = new PayParams();
        account.setOpenId("open-1");
        account.setAccountName("player");
        account.setToken("tok");
        LoginManager.getInstance().notifyLoginResult(0, account, -1);
        assertEquals("[open-1/player/tok]", heard.toString());
    }
}
