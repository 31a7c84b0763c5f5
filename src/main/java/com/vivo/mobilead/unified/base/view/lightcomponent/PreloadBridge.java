/*
 * Holds an integer flag set from app code and read by page script through the JavascriptInterface
 * getter. The field is volatile because script calls arrive on a separate bridge thread, not on
 * the thread that sets the value.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.webkit.JavascriptInterface;

/**
 * 告诉网页广告的预加载方式的 JS 接口对象
 */
public class PreloadBridge {
    private volatile int preloadFlag;

    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
