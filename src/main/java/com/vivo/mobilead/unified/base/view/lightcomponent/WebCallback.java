/*
 * Implemented by the host of an interactive web ad. onTick fires at each timer step, and
 * onDownloadClick carries a result code, an installed flag and the click mode.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import com.vivo.mobilead.model.click.ClickMode;

/**
 * 互动网页广告的回调：页面加载完成、加载失败、每次计时、网页里的下载点击
 */
public interface WebCallback {
    void onPageFinished(String url);

    void onLoadError();

    void onTick();

    void onDownloadClick(int result, boolean installed, ClickMode clickMode);
}
