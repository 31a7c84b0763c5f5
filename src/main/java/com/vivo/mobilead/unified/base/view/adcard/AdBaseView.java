/*
 * Base for reward video views: the host activity hands in the ad model, callbacks and lifecycle
 * calls, and most hooks here are empty for subclasses to fill. bindModel creates the content
 * container and the close button once. setCloseClickListener has an effect only after that, since
 * before it there is no button.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.popup.DialogListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 激励视频各视图的基类：由宿主 Activity 传入广告数据、回调与生命周期
 */
public class AdBaseView extends RelativeLayout {
    /**
     * One id shared by all instances, generated once when the class loads.
     */
    public static final int CARD_VIEW_ID = View.generateViewId();
    protected Context context;
    protected AdModel adModel;
    protected String tag;
    protected boolean compact;
    protected boolean clickEnabled = true;
    protected View actionView;
    /** 卡片样式：广告卡片、放行动视图的区域、关闭按钮，bindModel 时建立 */
    protected AdCardView2 cardView;
    protected RelativeLayout container;
    protected RewardCloseView closeButton;
    protected DialogListener dialogListener;
    protected ActionCallback actionCallback;

    public AdBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int templateId) {
        this.adModel = adModel;
        // The source tag goes into the same field that bindModel writes.
        this.tag = sourceAppend;
    }

    public void bindModel(AdModel adModel, BackUrlInfo backUrlInfo, String tag, int styleMode, int densityWidth) {
        this.adModel = adModel;
        this.tag = tag;
        // Created only on the first bind, so repeated binds reuse the same container and button
        // instead of adding more views.
        if (container == null) {
            container = new RelativeLayout(context);
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (closeButton == null) {
            closeButton = new RewardCloseView(context);
            closeButton.updatePosition(context, 0f);
            // Added after the container, so the close button draws above it.
            addView(closeButton);
        }
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setCloseClickListener(OnClickListener listener) {
        // Before bindModel there is no button, and the listener is dropped rather than kept for
        // later.
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }

    public void refreshInfo() {
    }

    /** 每秒的倒计时，剩余毫秒 */
    public void onProgressTick(long remainingTime) {
    }

    public void hideContent() {
    }

    public void resetBackground() {
    }

    public void layoutWithCloseButton() {
    }

    public void layoutWithBottomCard() {
    }

    public void layoutWithLargeCard() {
    }

    public void prepareActionView() {
    }

    /**
     * Null until a subclass sets actionView, for example in prepareActionView.
     */
    public View getActionView() {
        return actionView;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }
}
