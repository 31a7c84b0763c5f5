/*
 * Reward ad screen built on AdBaseView that places an AdCardView2 beside or below the base
 * container in one of three styles. Each layout method creates and wires the card, sizes and pins
 * it, applies the matching card style, binds the ad, then anchors the container to the card's id.
 * It then moves the close button and, 100 ms later, adds the action view to the container. Button
 * and background clicks from the card are passed to the base callbacks with a view type code.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.ads.strings.StringDecoder;

public class RewardAdView extends AdBaseView {

    public RewardAdView(Context context) {
        super(context);
    }

    /**
     * Button clicks are forwarded with view type 3 in compact mode and 0 otherwise, after the
     * click coordinates are zeroed. Nothing happens if the callback, model or click info is
     * missing.
     */
    final ADWidgetClickListener clickCallback = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (actionCallback != null && adModel != null && clickInfo != null) {
                int viewType;
                if (compact) {
                    viewType = 3;
                } else {
                    viewType = 0;
                }
                // 按钮点击的 x/y 坐标置为 0
                clickInfo.setClickX(0.0).setClickY(0.0);
                actionCallback.onButtonClick(clickInfo, viewType);
            }
        }
    };

    final ADWidgetClickListener iconCallback = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            // Background and icon clicks also require clickEnabled, and are reported as ad clicks
            // with view type 4.
            if (actionCallback != null && clickEnabled && adModel != null && clickInfo != null) {
                int viewType = 4;
                actionCallback.onAdClick(clickInfo, viewType);
            }
        }
    };

    private void createAdView() {
        cardView = new AdCardView2(context);
        // The fixed CARD_VIEW_ID replaces the generated id from AdCardView2; the layout methods
        // anchor the container to this id.
        cardView.setId(CARD_VIEW_ID);
        cardView.setDialogListener(dialogListener);
        cardView.setBtnClick(clickCallback);
        cardView.setBgClick(iconCallback);
    }

    /**
     * 延迟 100ms 将 actionView 添加到 container 里面
     */
    private void addActionViewDelayed() {
        // After 100 ms, the action view is prepared and given a fresh id. When it has
        // RelativeLayout params it is pinned to the bottom, then it is added to the container.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(ViewIdUtils.generateId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    container.addView(actionView);
                }
            }
        }, 100L);
    }

    @Override
    public void hideContent() {
        super.hideContent();
        // Hides the card along with the base content.
        cardView.setVisibility(GONE);
    }


    @Override
    public void bindModel(AdModel adModel, BackUrlInfo backUrlInfo, String tag, int styleMode, int densityWidth) {
        super.bindModel(adModel, backUrlInfo, tag, styleMode, densityWidth);
    }

    @Override
    public void refreshInfo() {
        // Compact mode keeps the description as it is and skips recoloring.
        if (!compact) {
            cardView.setColoredDesc(adModel);
        }
    }

    @Override
    public void onProgressTick(long remainingTime) {
        super.onProgressTick(remainingTime);
    }

    /**
     * 样式A
     */
    @Override
    public void layoutWithCloseButton() {
        createAdView();
        // A 334dp wide, full-height card on the right using the side style; the container is then
        // placed to its left.
        RelativeLayout.LayoutParams cardParms = new RelativeLayout.LayoutParams(DensityUtil2.dp2px(context, 334f), ViewGroup.LayoutParams.MATCH_PARENT);
        cardParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(cardView, cardParms);
        cardView.applyLayoutTypeA();
        cardView.bindData(adModel, tag);

        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        // container 位于 cardView 左侧
        containerLayoutParams.addRule(RelativeLayout.LEFT_OF, cardView.getId());
        container.setLayoutParams(containerLayoutParams);

        // The close button gets its own text color, a 20dp position value and no reward
        // background, and is kept above the card.
        closeButton.setCloseTextColor(StringDecoder.decode(new byte[]{}, 136));
        closeButton.updatePosition(getContext(), DensityUtil2.dp2pxExact(getContext(), 20f));
        closeButton.bringToFront();
        closeButton.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    /**
     * 样式B
     */
    @Override
    public void layoutWithBottomCard() {
        createAdView();
        // A 334dp tall card pinned to the bottom using the bottom style, with the container above
        // it.
        RelativeLayout.LayoutParams cardParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 334f));
        cardParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, cardParms);
        cardView.applyLayoutTypeB();
        cardView.bindData(adModel, tag);

        // container 位于 cardView 上方
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerLayoutParams.addRule(RelativeLayout.ABOVE, cardView.getId());
        container.setLayoutParams(containerLayoutParams);

        // This style uses a 350.3dp value for the close button position.
        closeButton.updatePosition(getContext(), DensityUtil2.dp2pxExact(getContext(), 350.3f));
        closeButton.bringToFront();
        addActionViewDelayed();
    }

    /**
     * 样式C
     */
    @Override
    public void layoutWithLargeCard() {
        createAdView();
        // A 288dp tall card pinned to the bottom using the large style; the close button gets a
        // 449.3dp value.
        RelativeLayout.LayoutParams cardParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(context, 288f));
        cardParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, cardParms);
        cardView.applyLayoutTypeC();
        cardView.bindData(adModel, tag);

        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        // 调整 container 的布局区域, 让其位于 cardView 的上方
        containerLayoutParams.addRule(RelativeLayout.ABOVE, cardView.getId());
        container.setLayoutParams(containerLayoutParams);
        closeButton.updatePosition(getContext(), DensityUtil2.dp2pxExact(getContext(), 449.3f));
        closeButton.bringToFront();
        addActionViewDelayed();
    }

    @Override
    public void resetBackground() {
        super.resetBackground();
        // Black is applied after the base reset, so it replaces the background the base left.
        setBackgroundColor(Color.BLACK);
    }
}
