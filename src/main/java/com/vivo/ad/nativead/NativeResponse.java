/*
 * Exposes one ad's title, description, icon, mark and image URLs, plus its material and app-status
 * codes, for the host app to draw. registerView ties the app's own container and click view back
 * to the ad; the second overload also passes a video view.
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * 一条原生广告的素材，媒体自行渲染后调用 registerView 注册点击与曝光
 */
public interface NativeResponse {
    /** 素材类型：1 组图，2 大图，3 小图，4 视频 */
    int getMaterialMode();

    /** 应用状态：0 未安装，1 已安装，其它为非应用广告 */
    int getAPPStatus();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getAdMarkUrl();

    List<String> getImgUrl();

    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
