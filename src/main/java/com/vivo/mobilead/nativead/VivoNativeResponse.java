/*
 * Exposes one loaded AdModel to media code that renders the ad itself. The getters read straight
 * from the model, picking a material mode and an install status by fixed rules. registerView links
 * the media's container to the model: it installs show and click callbacks on the container and
 * routes taps on the chosen view to container.performAdClick.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageMaterial;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdActions;
import com.vivo.mobilead.unified.base.AdImages;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 vivo 原生广告：素材取自广告数据；registerView 后容器首次显示时 onAdShow，点击注册的视图时 onClick 并打开落地页
 */
public class VivoNativeResponse implements NativeResponse {
    private final Context context;
    private final AdModel adModel;
    private final NativeAdListener listener;
    /**
     * Set by the first onShow and never cleared, and shared by every container this response is
     * registered on, so onAdShow fires at most once even if registerView runs again.
     */
    private boolean shown;

    public VivoNativeResponse(Context context, AdModel adModel, NativeAdListener listener) {
        this.context = context;
        this.adModel = adModel;
        this.listener = listener;
    }

    @Override
    public int getMaterialMode() {
        // A non-empty video URL gives 4 whatever the images are; otherwise two or more image URLs
        // give 1, exactly one gives 2 and none gives 3.
        AdImageInfo media = adModel.getMediaInfo();
        if (media != null && media.getVideoUrl() != null && media.getVideoUrl().length() > 0) {
            return 4;
        }
        List<String> urls = getImgUrl();
        if (urls.size() > 1) {
            return 1;
        }
        return urls.isEmpty() ? 3 : 2;
    }

    @Override
    public int getAPPStatus() {
        AdAppInfo appInfo = adModel.getAppInfo();
        // Returns -1 for a non-app ad or one with no app info, 1 when the package manager finds
        // the package, and 0 when the lookup throws for any reason.
        if (!adModel.isAppAd() || appInfo == null) {
            return -1;
        }
        try {
            context.getPackageManager().getPackageInfo(appInfo.getPackageName(), 0);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getTitle() {
        return adModel.getTitle();
    }

    @Override
    public String getDesc() {
        return adModel.getDescription();
    }

    @Override
    public String getIconUrl() {
        return AdImages.iconUrl(adModel);
    }

    @Override
    public String getAdMarkUrl() {
        return adModel.getAdLogo();
    }

    @Override
    public List<String> getImgUrl() {
        ImageMaterial material = adModel.getImageMaterial();
        List<String> urls = material == null ? null : material.getImageUrls();
        // Never returns null: a missing material or a missing list becomes a new empty list.
        return urls == null ? new ArrayList<String>() : urls;
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    @Override
    public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        // The video URL is applied before the null check, so even a null container still sets up
        // the video view.
        if (videoView != null && adModel.getMediaInfo() != null) {
            videoView.setVideoUrl(adModel.getMediaInfo().getVideoUrl());
        }
        if (container == null) {
            return;
        }
        container.setCallback(new VivoNativeAdContainer.Callback() {
            @Override
            public void onShow(VivoNativeAdContainer c) {
                if (!shown) {
                    shown = true;
                    if (listener != null) {
                        listener.onAdShow(VivoNativeResponse.this);
                    }
                }
            }

            @Override
            public void onClick(VivoNativeAdContainer c, int rawX, int rawY, int x, int y) {
                if (listener != null) {
                    listener.onClick(VivoNativeResponse.this);
                }
                // The listener hears of the click before AdActions handles it; the AdClickInfo
                // carries only the raw and view coordinates, and its other fields keep their
                // defaults.
                AdActions.onAdClick(context, adModel, new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y));
            }
        });
        // Falls back to the container when no click view is given; setOnClickListener replaces any
        // listener the media already put on that view.
        View target = clickView != null ? clickView : container;
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.performAdClick();
            }
        });
    }
}
