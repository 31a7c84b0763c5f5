/*
 * Chrome client base for ad pages that keeps the Context it was created with for subclasses.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * 广告页面的 WebChromeClient
 */
public class HtmlWebChromeClient extends WebChromeClient {
    protected final Context context;

    public HtmlWebChromeClient(Context context) {
        this.context = context;
    }
}
