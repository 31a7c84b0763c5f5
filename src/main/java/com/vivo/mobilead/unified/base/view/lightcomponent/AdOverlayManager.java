/*
 * Builds one set of overlay views (a white full-size background, a full-size web ad view, a tag
 * view at the top left and a skip text button at the top right) and adds them to or removes them
 * from a RelativeLayout the caller supplies. The constructor creates every view once, and the same
 * instances are reused across attach and detach cycles. attachViews adds missing views in a fixed
 * order, so later ones draw above earlier ones. The web view gets ad data through loadAd and
 * callbacks through setWebCallback, and is paused, resumed or destroyed through thin pass-through
 * methods.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtil2;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 广告覆盖层管理器
 * 职责：统一管理广告覆盖层的所有视图（背景、WebView、TagView、SkipButton）
 * 负责：初始化、视图的附加与移除、信息刷新、点击监听
 */
public class AdOverlayManager {
    /**
     * Field initializers run before the constructor body, so the label is already set when
     * initViews applies it to the button.
     */
    private String skipText = StringDecryptor.decryptString(new byte[]{}, 212);

    private View backgroundView;
    private com.vivo.ad.view.TagView tagView;
    private WebAdView webView;
    private TextView skipButton;

    public AdOverlayManager(Context context) {
        initViews(context);
    }

    /**
     * 初始化所有视图
     */
    private void initViews(Context context) {
        // 背景层
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first by attachViews, so it sits at the bottom of the parent's drawing order
        // beneath the other three views.
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(backgroundParams);

        // WebView
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the parent like the background and is added right after it, so it covers the white
        // layer completely.
        webView = new WebAdView(context);
        webView.setLayoutParams(webViewParams);

        // SkipButton
        skipButton = new TextView(context);
        GradientDrawable skipViewDrawable = new GradientDrawable();
        skipViewDrawable.setShape(GradientDrawable.RECTANGLE);
        skipViewDrawable.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 56)));
        skipViewDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
        // 12.67dp is about half of the 25.33dp button height set below, which gives the button
        // fully rounded ends.
        skipViewDrawable.setCornerRadius(DensityUtil2.dpToPx(context, 12.67f));
        skipButton.setText(skipText);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 228)));
        skipButton.setBackground(skipViewDrawable);
        int skipWidth = DensityUtil2.dpToPx(context, 54.67f);
        int skipHeight = DensityUtil2.dpToPx(context, 25.33f);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(skipWidth, skipHeight);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // An orientation value of 1 gets a 20dp right margin. Any other value gets 24.66dp.
        if (DensityUtil2.getOrientation(context) == 1) {
            skipParams.rightMargin = DensityUtil2.dpToPx(context, 20f);
        } else {
            skipParams.rightMargin = DensityUtil2.dpToPx(context, 24.66f);
        }
        skipParams.topMargin = DensityUtil2.dipToPx(context, 19.33f);
        skipButton.setLayoutParams(skipParams);

        // TagView
        tagView = new com.vivo.ad.view.TagView(context);
        GradientDrawable tagDrawable = new GradientDrawable();
        tagDrawable.setShape(GradientDrawable.RECTANGLE);
        tagDrawable.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 212)));
        tagDrawable.setStroke(1, Color.parseColor(StringDecoder.decode(new byte[]{}, 161)));
        tagDrawable.setCornerRadius(DensityUtil2.dpToPx(context, 3f));
        tagView.setTagBackground(tagDrawable);
        tagView.setTextSizeAndColor(10, Color.WHITE);
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Sits in the corner opposite the skip button: 20dp from the left and 25dp from the top.
        tagParams.leftMargin = DensityUtil2.dipToPx(context, 20f);
        tagParams.topMargin = DensityUtil2.dipToPx(context, 25.0f);
        tagView.setLayoutParams(tagParams);
    }

    /**
     * 判断 WebView 是否已附加到父布局
     */
    public boolean isWebViewAttached(RelativeLayout parent) {
        // A null parent reports false instead of throwing.
        if (parent == null) return false;
        // indexOfChild returns -1 when the view is not a direct child of this parent.
        return webView != null && parent.indexOfChild(webView) >= 0;
    }

    /**
     * 暂停 WebView 任务
     */
    public void pauseWebView() {
        if (webView != null) webView.suspendTasks();
    }

    /**
     * 恢复 WebView 任务
     */
    public void resumeWebView() {
        if (webView != null) webView.resumeTasks();
    }

    /**
     * 加载广告数据到 WebView（开启 SmartH5）
     */
    public void loadAd(com.vivo.ad.model.AdModel adItemData, String uuid, BackUrlInfo backUrlInfo, int contentId, int positionIndex) {
        // Smart H5 mode is switched on at every call, before the ad data is bound.
        webView.setSmartH5(true);
        webView.bindAd(adItemData, uuid, backUrlInfo, contentId, positionIndex);
    }

    /**
     * 设置来源标识
     */
    public void setFromSource(int from) {
        if (webView != null) {
            webView.setFrom(from);
        }
    }

    /**
     * 将所有视图附加到布局
     * @param showSkip 是否显示跳过按钮
     */
    public void attachViews(RelativeLayout parent, boolean showSkip) {
        // A null parent makes the whole call a no-op.
        if (parent == null) return;

        // 添加背景层
        if (parent.indexOfChild(backgroundView) < 0) {
            parent.addView(backgroundView);
        }

        // 添加WebView
        if (parent.indexOfChild(webView) < 0) {
            parent.addView(webView);
            // Preloading starts only when the web view is newly added, so later calls on the same
            // parent do not reload it.
            webView.setPreloadFlag(0);
            webView.preloadUrl();
        }

        // 添加TagView
        if (parent.indexOfChild(tagView) < 0) {
            parent.addView(tagView);
        }

        // 根据条件添加SkipButton
        if (showSkip) {
            if (parent.indexOfChild(skipButton) < 0) {
                parent.addView(skipButton);
            }
        } else {
            if (parent.indexOfChild(skipButton) >= 0) {
                parent.removeView(skipButton);
            }
        }
    }

    /**
     * 从布局移除所有视图
     */
    public void detachViews(RelativeLayout parent) {
        if (parent == null) return;

        // ViewGroup.removeView ignores views that are not children, so this is safe to call
        // whatever attachViews added earlier.
        parent.removeView(backgroundView);
        parent.removeView(webView);
        parent.removeView(tagView);
        parent.removeView(skipButton);
    }

    /**
     * 设置WebView回调
     */
    public void setWebCallback(WebCallback webCallback) {
        webView.setWebCallback(webCallback);
    }

    /**
     * 设置TagView信息
     */
    public void setTagInfo(String logo, String adTag, String adDescription) {
        if (tagView != null) {
            // The logo string is used as a key into the shared disk cache, and the bitmap found
            // there is passed along with the tag text and description.
            tagView.setTagData(DiskCache.getInstance().getBitmap(logo), adTag, adDescription, false);
        }
    }

    /**
     * 设置跳过按钮点击监听
     */
    public void setSkipClickListener(View.OnClickListener listener) {
        if (skipButton != null) {
            skipButton.setOnClickListener(listener);
        }
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        if (webView != null) {
            // Destroys the web view only. Removing views from the layout is left to detachViews.
            webView.destroy();
        }
    }

}
