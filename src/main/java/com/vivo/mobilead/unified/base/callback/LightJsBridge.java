/*
 * Exposes close and click to a light-component WebView page and relays both to
 * LightComponentListener. WebView calls JavascriptInterface methods on a background thread, so
 * each call is posted to a main-looper handler before the listener runs.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 轻组件网页可调用的接口：关闭、点击广告；回调在主线程
 */
public class LightJsBridge {
    private final Context context;
    private final WebView webView;
    private final LightComponentListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LightJsBridge(Context context, WebView webView, LightComponentListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void close() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the posted task runs; a null listener makes both
                // calls no-ops.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @JavascriptInterface
    public void click() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }
}
