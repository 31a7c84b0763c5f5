/*
 * Places a third-party template ad's rendered view inside the express-view container and keeps the
 * ad object so destroy can release it. The token, request id and position id are fixed for the
 * life of the view. If the ad or its view is missing, the container is still created but stays
 * empty.
 */
package com.vivo.mobilead.unified.base.view.bottominfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 穿山甲模板广告的展示视图：包裹其模板视图
 */
public class NativeExpressView extends VivoNativeExpressView {
    private TTNativeExpressAd expressAd;
    private final String token;
    private final String requestId;
    private final String positionId;

    public NativeExpressView(Context context, TTNativeExpressAd expressAd, String token, String requestId,
                             String positionId, IBidding iBidding) {
        super(context, null, iBidding);
        this.expressAd = expressAd;
        this.token = token;
        this.requestId = requestId;
        this.positionId = positionId;
        if (expressAd != null) {
            View adView = expressAd.getExpressAdView();
            if (adView != null) {
                // The rendered view may already be attached elsewhere. Adding a view that has a
                // parent throws IllegalStateException, so it is detached first.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void destroy() {
        // The parent's cleanup runs first, then the wrapped ad is destroyed. Nulling the field
        // makes later destroy calls skip the ad, so it is released only once.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
