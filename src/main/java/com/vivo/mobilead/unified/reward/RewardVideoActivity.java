/*
 * Full-screen host for one reward video. onCreate claims the ad object by the key in the intent,
 * builds the template container and a RewardVideoView from its model, and wraps the ad's media
 * listener. Start, resume, pause, focus, back and destroy are then forwarded to the view. Claiming
 * the key removes the entry, so each showAd call can open the page only once. If the template has
 * a player but the view set no action button, the activity binds that player to the view and
 * starts playback itself.
 */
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
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.component.TemplateViews;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeActionButton;
import com.vivo.mobilead.unified.base.view.adcard.RewardVideoView;

/**
 * 激励视频的全屏页：展示 {@link RewardVideoView}，转交生命周期；
 * 模板里没有绑定到播放视图时，由本页把模板的播放视图交给它
 */
public class RewardVideoActivity extends Activity {
    /**
     * Intent extra carrying the key under which showAd registered the ad.
     */
    static final String EXTRA_AD_KEY = "unified.reward.ad";

    private RewardVideoView rewardVideoView;
    /**
     * Written from the media error callback and read in onBackPressed. volatile makes the write
     * visible to the UI thread even if the callback arrives on another thread.
     */
    private volatile boolean videoFailed;

    static void start(Context context, String key) {
        Intent intent = new Intent(context, RewardVideoActivity.class);
        intent.putExtra(EXTRA_AD_KEY, key);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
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
        // take removes the ad from the shared map, so a recreated instance with the same intent
        // finds nothing and closes at the next check.
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.take(getIntent().getStringExtra(EXTRA_AD_KEY));
        AdModel adModel = ad == null ? null : ad.getAdModel();
        // With no ad or no model, the page closes at once and setContentView is never called.
        if (adModel == null) {
            finish();
            return;
        }
        AdContainer adContainer = TemplateViews.createRewardContainer(this, adModel);
        NativeActionButton player = TemplateViews.findPlayer(adContainer);
        rewardVideoView = new RewardVideoView(this, adContainer, 0);
        rewardVideoView.setRewardVideoAdListener(ad.getListener());
        final MediaListener mediaListener = ad.getMediaListener();
        // Every event is passed through unchanged. Only onVideoError also sets videoFailed, which
        // changes what the back key does.
        rewardVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(VivoAdError error) {
                videoFailed = true;
                if (mediaListener != null) {
                    mediaListener.onVideoError(error);
                }
            }

            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
        // Binds the model to the view. After this, the view's actionButton shows whether it
        // already has a player.
        rewardVideoView.setAdData(adModel, null, ad.getSourceAppend(), 1, 0);
        // Only when the view has no action button of its own does it adopt the template player.
        // The player gets auto start, the view's sound state and the view's video listener, then
        // plays right away.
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

    /** 得到奖励后返回键关闭广告；视频播放出错时交给视图的返回处理（弹出可关闭的挽留弹窗）；其它时候只给出提示 */
    @Override
    public void onBackPressed() {
        // If onCreate closed early there is no view, and the normal back handling closes the page.
        if (rewardVideoView == null) {
            super.onBackPressed();
        } else if (rewardVideoView.rewardVerified) {
            rewardVideoView.handleClose();
        } else if (videoFailed) {
            rewardVideoView.handleBack();
        } else {
            rewardVideoView.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The view's onDestroy runs after the activity's own.
        super.onDestroy();
        if (rewardVideoView != null) {
            rewardVideoView.onDestroy();
        }
    }
}
