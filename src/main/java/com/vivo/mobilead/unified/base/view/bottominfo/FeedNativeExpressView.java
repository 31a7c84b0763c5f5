/*
 * Places an already-built feed view inside the express-view container so it can be handed out like
 * any other express ad. The bidding object goes to the parent constructor.
 */
package com.vivo.mobilead.unified.base.view.bottominfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * 快手信息流模板广告的展示视图：包裹其信息流视图
 */
public class FeedNativeExpressView extends VivoNativeExpressView {

    public FeedNativeExpressView(Context context, View feedView, IBidding iBidding) {
        super(context, null, iBidding);
        // With a null feed view the container is still created, but it stays empty.
        if (feedView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise.
            // The feed view is therefore detached from its previous parent first.
            if (feedView.getParent() instanceof ViewGroup) {
                ((ViewGroup) feedView.getParent()).removeView(feedView);
            }
            addView(feedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
