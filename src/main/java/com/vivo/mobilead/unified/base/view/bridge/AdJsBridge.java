/*
 * Contract for the object a web page can call: start an app download, ask whether the ad is
 * viewable, and forward a named ad event with its values.
 */
package com.vivo.mobilead.unified.base.view.bridge;

/**
 * 广告网页可调用的接口：下载应用、是否可见、上报广告事件（实现类给方法加上 @JavascriptInterface）
 */
public abstract class AdJsBridge {
    public abstract void downloadApp();

    public abstract Boolean isViewable();

    public abstract void reportAdEvent(String type, String values);
}
