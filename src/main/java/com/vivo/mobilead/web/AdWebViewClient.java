/*
 * Both shouldOverrideUrlLoading overloads funnel into one decision. http(s) returns false so the
 * WebView loads it itself. Every other scheme returns true so the WebView never tries it, and an
 * ACTION_VIEW intent is sent only when a click is reported. The fields are protected for
 * subclasses; smartH5 is always false through the url constructor.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;

/**
 * WebViewClient of the ad pages: http(s) links load in the page, other schemes (deep links, market links) are
 * handed to the system when the page was tapped by the user.
 */
public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final WebView webView;
    protected final View hostView;
    protected final AdModel adModel;
    protected final String url;
    protected final boolean interact;
    protected final boolean smartH5;

    public AdWebViewClient(Context context, WebView webView, View hostView, String url, boolean interact, AdModel adModel) {
        this.context = context;
        this.webView = webView;
        this.hostView = hostView;
        this.url = url;
        this.interact = interact;
        this.smartH5 = false;
        this.adModel = adModel;
    }

    public AdWebViewClient(Context context, WebView webView, View hostView, boolean interact, boolean smartH5, AdModel adModel) {
        this.context = context;
        this.webView = webView;
        this.hostView = hostView;
        this.url = null;
        this.interact = interact;
        this.smartH5 = smartH5;
        this.adModel = adModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handle(request == null ? null : request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handle(url == null ? null : Uri.parse(url));
    }

    private boolean handle(Uri uri) {
        // A missing or schemeless URL is left to the WebView.
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        // Any WebView other than CommonWebView counts as clicked. A CommonWebView must report
        // isClick, so a jump without a tap is swallowed and nothing opens.
        boolean clicked = !(webView instanceof com.vivo.ic.webview.CommonWebView)
                || ((com.vivo.ic.webview.CommonWebView) webView).isClick();
        if (clicked && context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK lets a non-activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // Returns true even when nothing was started, so non-web links never load in the page.
        return true;
    }
}
