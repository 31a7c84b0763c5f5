/*
 * Sets up the virtual-view framework for template ads. createContext registers a builder for each
 * view name, and createRewardContainer uses such a context to build the default reward-video
 * template. findPlayer then finds the video view inside a built container so callers can drive
 * playback. Each createContext call makes a new VafContext, so builders are registered per
 * context.
 */
package com.vivo.mobilead.unified.base.component;

import android.content.Context;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeActionButton;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeAdView;
import com.vivo.mobilead.unified.base.nativeviews.NativeColorView;
import com.vivo.mobilead.unified.base.nativeviews.NativeImageSwitcher;
import com.vivo.mobilead.unified.base.nativeviews.NativeTextView;
import com.vivo.mobilead.unified.base.nativeviews.RatingView;
import com.vivo.mobilead.unified.base.nativeviews.VideoView;

/**
 * 模板广告的虚拟视图：注册本 SDK 的视图构建器，并为激励视频建立默认模板（根视图与视频播放视图）
 */
public class TemplateViews {
    /**
     * Keys the builders are registered under and later looked up by getView; VIDEO_PLAYER is the
     * key whose builder creates NativeActionButton.
     */
    public static final String NATIVE_TEXT = "NativeTextView";
    public static final String NATIVE_IMAGE_SWITCHER = "NativeImageSwitcher";
    public static final String NATIVE_COLOR = "NativeColorView";
    public static final String RATING = "RatingView";
    public static final String VIDEO = "VideoView";
    public static final String VIDEO_PLAYER = "NativeActionButton";
    public static final String AD_ROOT = "NativeAdView";

    /** 一个注册了本 SDK 全部视图构建器的 VafContext */
    public static VafContext createContext(Context context) {
        VafContext vafContext = new VafContext(context);
        ViewManager manager = vafContext.getViewManager();
        manager.registerBuilder(NATIVE_TEXT, new NativeTextView.Builder());
        manager.registerBuilder(NATIVE_IMAGE_SWITCHER, new NativeImageSwitcher.Builder());
        manager.registerBuilder(NATIVE_COLOR, new NativeColorView.Builder());
        manager.registerBuilder(RATING, new RatingView.Builder());
        manager.registerBuilder(VIDEO, new VideoView.Builder());
        manager.registerBuilder(VIDEO_PLAYER, new NativeActionButton.Builder());
        manager.registerBuilder(AD_ROOT, new NativeAdView.Builder());
        return vafContext;
    }

    /** 激励视频的默认模板：广告根视图下一个播放广告视频的视图 */
    public static AdContainer createRewardContainer(Context context, AdModel adModel) {
        // Each container gets its own VafContext from createContext.
        VafContext vafContext = createContext(context);
        Layout root = new Layout(vafContext, new ViewCache());
        ViewBase adRoot = vafContext.getViewManager().getView(AD_ROOT);
        // The cast holds because the builder registered under VIDEO_PLAYER builds
        // NativeActionButton.
        NativeActionButton player = (NativeActionButton) vafContext.getViewManager().getView(VIDEO_PLAYER);
        // Without a model or media info the player gets no URL, and its play() then does nothing.
        AdImageInfo media = adModel == null ? null : adModel.getMediaInfo();
        if (media != null) {
            player.setVideoUrl(media.getVideoUrl());
        }
        // The ad root and the player are sibling children of the root layout, ad root first.
        root.addChild(adRoot);
        root.addChild(player);
        Container container = new Container(context);
        // The Container hosts the virtual tree, and findPlayer reads it back through
        // getVirtualView.
        container.setVirtualView(root);
        return new AdContainer(vafContext, container);
    }

    /** 模板中的视频播放视图 */
    public static NativeActionButton findPlayer(AdContainer adContainer) {
        // Returns null when there is no container or its view is not a Container.
        if (adContainer == null || !(adContainer.getContainerView() instanceof Container)) {
            return null;
        }
        return findPlayer(((Container) adContainer.getContainerView()).getVirtualView());
    }

    /**
     * Searches depth-first in pre-order and returns the first NativeActionButton; a null view or a
     * tree without one gives null.
     */
    private static NativeActionButton findPlayer(ViewBase view) {
        if (view instanceof NativeActionButton) {
            return (NativeActionButton) view;
        }
        if (view != null) {
            for (ViewBase child : view.getChildren()) {
                NativeActionButton found = findPlayer(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
