/*
 * WebView for ad pages: both constructors turn on JavaScript and DOM storage and turn off file
 * access. Cookie acceptance is set from isCookieAccess on each loadUrl, and click becomes true on
 * the first finished touch.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 广告页面使用的 WebView：开启脚本与存储，记录页面是否被用户点击过
 */
public class CommonWebView extends WebView {
    /** 是否允许页面使用 cookie */
    public boolean isCookieAccess;
    /**
     * Starts from the constructor argument, or false in the attribute constructor, and afterwards
     * can only change from false to true.
     */
    private boolean click;

    public CommonWebView(Context context, boolean isClick) {
        super(context);
        this.click = isClick;
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
    }

    /** 页面是否由用户点击打开（或被用户点过） */
    public boolean isClick() {
        return click;
    }

    @Override
    public void loadUrl(String url) {
        // CookieManager is process-wide, so this setting reaches every WebView; it is applied
        // before each load, so a change to isCookieAccess takes effect on the next loadUrl.
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any ACTION_UP counts as a click, even at the end of a scroll, because only the
            // action is checked.
            click = true;
        }
        return super.onTouchEvent(event);
    }
}
