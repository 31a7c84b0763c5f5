package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.unified.base.component.TemplateViews;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeActionButton;
import com.vivo.mobilead.unified.base.view.adcard.RewardVideoView;

/**
 * 激励视频的全屏页：展示 {@link RewardVideoView}，转交生命周期；
 * 模板里没有绑定到播放视图时，由本页把模板的播放视图交给它
 */
public class RewardVideoActivity extends Activity {
    static final String EXTRA_AD_KEY = "unified.reward.ad";

    private RewardVideoView rewardVideoView;

    static void start(Context context, String key) {
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra(EXTRA_AD_KEY, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.take(getIntent().getStringExtra(EXTRA_AD_KEY));
        AdModel adModel = ad == null ? null : ad.getAdModel();
        if (adModel == null) {
            finish();
            return;
        }
        AdContainer adContainer = TemplateViews.createRewardContainer(this, adModel);
        NativeActionButton player = TemplateViews.findPlayer(adContainer);
        rewardVideoView = new RewardVideoView(this, adContainer, 0);
        rewardVideoView.setRewardVideoAdListener(ad.getListener());
        rewardVideoView.setMediaListener(ad.getMediaListener());
        rewardVideoView.setAdData(adModel, null, ad.getSourceAppend(), 1, 0);
        if (rewardVideoView.actionButton == null && player != null) {
            rewardVideoView.actionButton = player;
            player.setAutoStart(true);
            player.setSoundState(rewardVideoView.soundOn);
            player.setMediaCallback(rewardVideoView.videoListener);
            player.play();
        }
        setContentView(rewardVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    RewardVideoView getRewardVideoView() {
        return rewardVideoView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (rewardVideoView != null) {
            rewardVideoView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardVideoView != null) {
            rewardVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardVideoView != null) {
            rewardVideoView.onPause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (rewardVideoView != null) {
            rewardVideoView.onWindowFocusChanged(hasFocus);
        }
    }

    /** 得到奖励后返回键关闭广告，之前只给出提示 */
    @Override
    public void onBackPressed() {
        if (rewardVideoView == null) {
            super.onBackPressed();
        } else if (rewardVideoView.rewardVerified) {
            rewardVideoView.handleClose();
        } else {
            rewardVideoView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.onDestroy();
        }
    }
}
