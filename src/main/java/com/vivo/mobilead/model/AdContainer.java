/*
 * Pairs a template's VafContext with the view that shows it, until release is called. release
 * detaches the view from its parent when that parent is a ViewGroup and then drops both
 * references. After that both getters return null, and a second release does nothing.
 */
package com.vivo.mobilead.model;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * 一个模板广告的视图容器：模板所在的 VafContext 与展示模板的容器视图
 */
public class AdContainer {
    private VafContext vafContext;
    private View containerView;

    public AdContainer(VafContext vafContext, View containerView) {
        this.vafContext = vafContext;
        this.containerView = containerView;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public View getContainerView() {
        return containerView;
    }

    /** 从界面上移除容器并放开引用 */
    public void release() {
        if (containerView != null && containerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) containerView.getParent()).removeView(containerView);
        }
        containerView = null;
        vafContext = null;
    }
}
