/*
 * Allows a page-initiated action only when the web view exists and reports that the user has
 * clicked it. A null web view always gives false.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import com.vivo.ic.webview.CommonWebView;

/**
 * 网页发起的下载只在用户点过网页之后才执行
 */
public class JsBridgeChecker {
    public static boolean isAllowed(int scene, CommonWebView webView) {
        return webView != null && webView.isClick();
    }
}
