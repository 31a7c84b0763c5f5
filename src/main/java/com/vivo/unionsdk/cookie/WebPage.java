/*
 * Shows a full-screen web page inside the host activity. The page loads a URL taken from the page
 * params, shows load progress and an error hint, and routes each navigation itself. It also
 * exposes a JavaScript bridge that passes login, payment, cookie, history and process actions to
 * the SDK managers. onCreate must run in a fixed order: build the views, configure the WebView,
 * read the action type, then load. The WebView must exist before configureWebView and loadUrl use
 * it. Shared state is currentUrl, which navigation writes and every guarded bridge call reads, and
 * pendingHistoryClear, which the bridge sets and the history callback consumes. onDestroy reports
 * the action outcome before it tears the WebView down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.SdkPluginManager;
import com.vivo.sdkplugin.info.PayParams;
import com.vivo.sdkplugin.info.PluginInfoManager;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.UnionController;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import app.ui.widget.ViewHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * A page whose lifecycle calls (onCreate, onResume, onBackPressed, onDestroy) come from BasePage.
 * The activity and params fields it uses are inherited from BasePage.
 */
public class WebPage extends BasePage {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView hintView;
    /**
     * Holds -1 when no action type was parsed. handleActionState treats 0 as a login flow and 1 as
     * a payment flow.
     */
    private int actionType = -1;
    /**
     * Set only by the bridge login callback. If it is still false when a login page (actionType 0)
     * is destroyed, the login is reported as failed.
     */
    private boolean loginSucceeded;
    /**
     * Changed only in onCreate, and only when its param is present. When true and the WebView has
     * no history, Back kills the process.
     */
    private boolean exitOnBack = false;
    /**
     * Volatile because navigation writes it on the UI thread while bridge methods read it on the
     * WebView's background thread. Every guarded bridge call checks trust against this value.
     */
    private volatile String currentUrl;
    /**
     * The first URL after loadUrl appends its param. Logout re-reports device info for this URL.
     */
    private String loadedUrl;
    /**
     * Set by the bridge clearHistory for any non-zero type. It is reset and acted on by the next
     * doUpdateVisitedHistory.
     */
    private boolean pendingHistoryClear;

    public WebPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Builds the content view layout with a WebView, progress bar and error hint.
     */
    private void buildLayout() {
        // ADJUST_RESIZE shrinks the layout when the soft keyboard opens, so input fields in the
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout root = new RelativeLayout(activity);
        webView = new WebView(activity);
        // -1 is MATCH_PARENT, so the WebView fills the root in both directions.
        root.addView(webView, new RelativeLayout.LayoutParams(-1, -1));

        hintView = new TextView(activity);
        // The hint also fills the parent, so when it is visible it covers the whole page.
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(-1, -1);
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(hintView, hintParams);
        hintView.setText(StringDecryptor.decryptString(new byte[]{}, 83));
        hintView.setBackgroundColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        // The hint starts hidden; only a main-frame load error in onReceivedError shows it.
        hintView.setVisibility(View.GONE);
        // While the hint is visible this listener consumes every touch, and on finger lift it
        // hides the hint and reloads. While the hint is hidden it returns false, so the WebView
        // handles touches as normal.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hintView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hintView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }
        });

        // A thin horizontal bar, 2dp tall, with no layout rule, so it sits at the top of the root.
        // onPageStarted and onPageFinished toggle its visibility.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-1, ViewHelper.dpToPx(activity, 2.0f));
        root.addView(progressBar, progressParams);

        // Replaces the activity's content with this root. From here on, webView, hintView and
        // progressBar are non-null for configureWebView and loadUrl.
        activity.setContentView(root);
    }

    /**
     * Configures the WebView settings, clients and download handling.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for page scripts to call the JsBridge methods.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 48));
        // The app cache path is set before app cache is enabled, so the cache has a directory to
        // use.
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Removes three interface names before anything loads. The second name uses the same
        // expression that loadUrl passes to addJavascriptInterface.
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 5));
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 48));
        webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 4));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isHistoryClearPending() && webView != null) {
                    setPendingHistoryClear(false);
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the progress bar once the page finishes loading, and logs the URL.
                super.onPageFinished(view, url);
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(new byte[]{}, 252));
                builder.append(url);
                LOG.d(StringDecoder.decode(new byte[]{}, 190), builder.toString());
                getProgressBar().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl(StringDecoder.decode(new byte[]{}, 201));
                getHintView().setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decode(new byte[]{}, 81));
                builder.append(url);
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 149), builder.toString());
                if (URLUtil.isNetworkUrl(url)) {
                    if (UrlHostChecker.isAllowedUrl(url)) {
                        // currentUrl is updated before the load starts, so bridge calls from the
                        // new page are checked against its own URL.
                        setCurrentUrl(url);
                        String currentUrl = view.getUrl();
                        StringBuilder urlLog = new StringBuilder();
                        urlLog.append(StringDecryptor.decryptString(new byte[]{}, 57));
                        urlLog.append(currentUrl);
                        LOG.d(StringDecryptor.decryptString(new byte[]{}, 166), urlLog.toString());

                        // No URL is shown yet, for example on the first navigation, so there is no
                        // page to name as the referer, and the URL loads without headers.
                        if (TextUtils.isEmpty(currentUrl)) {
                            view.loadUrl(url);
                        } else {
                            Map<String, String> headers = new HashMap<>();
                            // The header value is the cleaned form of the current page URL. If
                            // building or loading with it throws, the URL is loaded again without
                            // headers.
                            try {
                                String referer = UrlHelpers.getPureUrl(view.getUrl());
                                headers.put(StringDecryptor.decryptString(new byte[]{}, 196), referer);
                                view.loadUrl(url, headers);
                            } catch (Exception e) {
                                LOG.d(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 124), e);
                                view.loadUrl(url);
                            }
                        }
                        // True tells the WebView the load was already started here.
                        return true;
                    }
                    LOG.e(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 253));
                    // A disallowed network URL is logged and dropped. Returning true stops the
                    // WebView from loading it.
                    return true;
                }
                // Other schemes are parsed into an intent with the URL as its data. If starting
                // the activity fails, for example because nothing handles it, the failure is
                // logged and swallowed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 227), uri);
                    getRootActivity().startActivity(intent);
                } catch (Exception e) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 117), e.getMessage());
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Pushes the 0 to 100 progress value into the bar.
                getProgressBar().setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads always go to an external browser. If the download URL is the page now
                // shown, the WebView steps back so it does not stay on that entry.
                Helpers.openByBrowser(getParentActivity(), url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });
    }

    /**
     * Applies the action state after page dismissed (e.g. login cancelled, pay dispatched).
     */
    private void handleActionState() {
        // Called from onDestroy. For a login page with no success callback, it reports result 1
        // with no params. For a pay page, it dispatches the result only while a payment is still
        // in progress. Any other action type does nothing.
        if (actionType == 0) {
            if (!loginSucceeded) {
                LoginManager.getInstance().notifyLoginResult(1, null, -1);
            }
        } else if (actionType == 1 && PayManager.getInstance().isPaying()) {
            PayManager.getInstance().dispatchResult((Context) activity);
        }
    }

    /**
     * Parses the action type from the given string.
     */
    private void parseActionType(String value) {
        // An empty value leaves actionType as it was. For example, "1" gives 1, while "abc" throws
        // NumberFormatException, which is logged and leaves the previous value.
        try {
            if (!TextUtils.isEmpty(value)) {
                actionType = Integer.valueOf(value).intValue();
            }
        } catch (NumberFormatException exception) {
            LOG.i(StringDecoder.decode(new byte[]{}, 192), exception.toString());
        }
    }

    /**
     * Checks whether the given URL is trusted.
     *
     * @param url The URL to check.
     * @return True if trusted.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) return false;
        String[] suffixes = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) return false;
        String host = uri.getHost();
        StringBuilder log = new StringBuilder();
        log.append(StringDecryptor.decryptString(new byte[]{}, 32));
        log.append(host);
        LOG.d(StringDecoder.decode(new byte[]{}, 89), log.toString());
        if (host.contains(StringDecoder.decode(new byte[]{}, 10))) return false;
        for (int i = 0; i < suffixes.length; i++) {
            if (host.endsWith(suffixes[i])) return true;
        }
        return false;
    }

    /**
     * Loads the given URL in the WebView.
     *
     * @param url The URL to load.
     */
    public void loadUrl(String url) {
        // An empty URL is ignored. An untrusted URL is not loaded at all; only a named interface
        // is removed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 71));
            }
        } else if (webView != null) {
            // Injected objects become visible to JavaScript only on the next page load, so the
            // bridge is added before loadUrl below. The URL then gets one extra param, device info
            // is reported for it, and currentUrl is set so the page's own bridge calls pass the
            // trust check.
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decryptString(new byte[]{}, 48));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 135));
            loadedUrl = UrlHelpers.appendParams(url, params);
            CookieHelper.reportDeviceInfo(activity, loadedUrl);
            currentUrl = loadedUrl;
            webView.loadUrl(loadedUrl);
        }
    }

    public ProgressBar getProgressBar() {
        return this.progressBar;
    }

    public TextView getHintView() {
        return this.hintView;
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * These activity getters all return the same activity field; the inner classes call them.
     */
    public Activity getLaunchActivity() {
        return this.activity;
    }

    public Activity getOwnerActivity() {
        return this.activity;
    }

    public Activity getDialogActivity() {
        return this.activity;
    }

    public String getLoadedUrl() {
        return this.loadedUrl;
    }

    public Activity getHostActivity() {
        return this.activity;
    }

    public Activity getWindowActivity() {
        return this.activity;
    }

    public String getCurrentUrl() {
        return this.currentUrl;
    }

    public Activity getRootActivity() {
        return this.activity;
    }

    public Activity getParentActivity() {
        return this.activity;
    }

    public boolean isHistoryClearPending() {
        return this.pendingHistoryClear;
    }

    /**
     * Returns the value it was given.
     */
    public boolean setPendingHistoryClear(boolean cleared) {
        this.pendingHistoryClear = cleared;
        return cleared;
    }

    public void setLoginSucceeded(boolean succeeded) {
        this.loginSucceeded = succeeded;
    }

    /**
     * Returns the URL it was given.
     */
    public String setCurrentUrl(String url) {
        this.currentUrl = url;
        return url;
    }

    @Override
    public void onCreate() {
        // requestWindowFeature must come before buildLayout calls setContentView; the platform
        // throws if a feature is requested after content is added.
        super.onCreate();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildLayout();
        configureWebView();
        // The action type is read before the load, so it is set even if the page is torn down
        // early.
        parseActionType(params.get(StringDecryptor.decryptString(new byte[]{}, 8)));
        loadUrl(params.get(StringDecryptor.decryptString(new byte[]{}, 2)));
        if (!TextUtils.isEmpty(params.get(StringDecryptor.decryptString(new byte[]{}, 101)))) {
            // parseBoolean yields true only for "true", ignoring case. Any other text sets
            // exitOnBack to false.
            exitOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 211)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history. With no history, an exitOnBack page kills the
        // process. Otherwise the BasePage handling runs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (exitOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The action outcome is reported before teardown, while the loginSucceeded and pay state
        // still reflect this page.
        handleActionState();
        if (webView != null) {
            // The WebView is detached from its parent before destroy and then nulled. The null
            // guards in the callbacks and the bridge then see that the page is gone.
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Forces portrait each time the page resumes. Any exception from the orientation calls
            // is logged and ignored.
            int orientation = activity.getRequestedOrientation();
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception exception) {
            StringBuilder log = new StringBuilder();
            log.append(StringDecryptor.decryptString(new byte[]{}, 219));
            log.append(exception.getMessage());
            LOG.e(StringDecoder.decode(new byte[]{}, 7), log.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int i = grantResults[0];
        }
    }

    /**
     * Exposed to page JavaScript only for trusted URLs, and its methods run on a WebView
     * background thread. Every method but close rechecks currentUrl trust and reports any
     * Throwable to StabilityReporter instead of letting it reach the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void onVivoAccountLogin(final String cookieJson) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                WebPage.this.setLoginSucceeded(true);
                // Both values come from the same JSON. The cookie string is only saved, and the
                // parsed params drive the login info, plugin registration and the success result.
                final String cookieValue = CookieHelper.getCookie2(cookieJson);
                final PayParams payParams = CookieHelper.parseCookieDetails(cookieJson);
                LoginManager.getInstance().setLoginInfo(payParams);
                PluginInfoManager.getInstance().register(WebPage.this.appPackage, payParams, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        LoginManager.getInstance().notifyLoginResult(0, payParams, -1);
                        PayManager.getInstance().parseOrderParams(cookieJson);
                        WebPage.this.dismiss();
                    }
                });

                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(WebPage.this.getLaunchActivity()).saveCookie(payParams, cookieValue);
                    }
                });
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                if (type == 1) {
                    clearAllCookie();
                    if (WebPage.this.getWebView() != null) {
                        CookieHelper.reportDeviceInfo(WebPage.this.getOwnerActivity(), WebPage.this.getLoadedUrl());
                    }
                }
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(final int statusCode, String cookie, final String message) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                PayManager.getInstance().setPayResult(statusCode, cookie, message);
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 150));
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                CookieHelper.clearCookies();
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable throwable) {
                StabilityReporter.getInstance().reportException(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return "";
                }
                return UnionController.getInstance().getAccountName();
            } catch (Throwable e) {
                StabilityReporter.getInstance().reportException(e, true);
                return "";
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String data, boolean triggered) {
            // This log entry is also written before the trust check.
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 92), StringDecryptor.decryptString(new byte[]{}, 139));
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                // Passes the application context, not the activity.
                SdkPluginManager.getInstance().doAntiAddiction(WebPage.this.getWindowActivity().getApplicationContext(), data, triggered);
            } catch (Throwable th) {
                StabilityReporter.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String extData, String type) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                String tag = StringDecryptor.decryptString(new byte[]{}, 12);
                StringBuilder log = new StringBuilder();
                log.append(StringDecryptor.decryptString(new byte[]{}, 161));
                log.append(extData);
                log.append(StringDecoder.decode(new byte[]{}, 91));
                log.append(type);
                LOG.d(tag, log.toString());
                PayManager.getInstance().dispatchResult(WebPage.this.getHostActivity());
            } catch (Throwable th) {
                StabilityReporter.getInstance().reportException(th, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPage.this.dismiss();
        }

        @JavascriptInterface
        public void addAccountSecretParam(String param) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                // Passes the page's activity and the raw param to CookieHelper.refreshCookies.
                CookieHelper.refreshCookies(WebPage.this.getDialogActivity(), param);
            } catch (Throwable th) {
                StabilityReporter.getInstance().reportException(th, true);
            }
        }

        /**
         * Clears the history right away for type 0, otherwise on the next history update.
         */
        @JavascriptInterface
        public void clearHistory(int type) {
            try {
                if (!WebPage.this.isTrustedUrl(WebPage.this.getCurrentUrl())) {
                    return;
                }
                if (type == 0) {
                    if (WebPage.this.getWebView() != null) {
                        // Posted because the bridge runs off the UI thread, and WebView methods
                        // must be called on the thread that owns the view. For other types,
                        // doUpdateVisitedHistory clears the history after the next navigation, so
                        // that new page is kept as the only entry.
                        WebPage.this.getWebView().post(new Runnable() {
                            @Override
                            public void run() {
                                WebPage.this.getWebView().clearHistory();
                            }
                        });
                    }
                } else {
                    WebPage.this.setPendingHistoryClear(true);
                }
            } catch (Throwable th) {
                StabilityReporter.getInstance().reportException(th, true);
            }
        }
    }
}
