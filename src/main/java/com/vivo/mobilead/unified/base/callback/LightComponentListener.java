/*
 * Events a light-component web page reports back: a close request and an ad click.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * 轻组件网页的回调：网页要求关闭、点击广告
 */
public interface LightComponentListener {
    void onClose();

    void onAdClick();
}
