/*
 * Shows an ad's cover image and simulates video playback over it, advancing a playback position
 * with a one-second timer. bindAdModel reads the duration from the ad settings and loads the
 * cover. A successful load starts playback and the timer, which posts progress to the main thread,
 * advances the position by 1000 ms per tick, and calls handleCompletion once the position reaches
 * the duration. pause, resume and window focus changes move an integer playState between the
 * values set by startPlayback, pause and resume, stopping or restarting the timer, while reset
 * stops the timer and marks the state stopped. The VideoMediaCallback is told of each transition.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.ImageMaterial;
import com.vivo.ad.view.AdImageView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.DensityUtil2;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ExoPlayerView extends VideoPlayerBase {

    /**
     * Logs under PlayerLogTag's simple name, not under this class's name.
     */
    private final static String TAG = PlayerLogTag.class.getSimpleName();

    private AdModel adModel;
    private ScheduledExecutorService progressExecutor;
    private VideoMediaCallback mediaCallback;

    /**
     * Holds the Y of the last ACTION_DOWN, which ACTION_UP compares against to tell a drag from a
     * tap.
     */
    private float touchDownY;//按下时的Y坐标
    private AdImageView coverImage;
    private VideoReportData reportData;
    /**
     * Holds the video length in milliseconds, set by bindAdModel; the timer completes playback
     * once playbackPosition reaches it.
     */
    private int videoDuration;
    private VideoConstant.PlayerType currentPlayerType = VideoConstant.PlayerType.EXO;

    /**
     * The state starts at 1. startPlayback sets 4, pause sets 5, resume sets 6, handleCompletion
     * sets 10 and markStopped sets 11; isPlaying accepts 4 and 6.
     */
    private int playState = 1;
    private long startTime;
    /**
     * Holds the simulated progress in milliseconds, advanced on the main thread by the timer's
     * posts.
     */
    private int playbackPosition;
    private int playLimit;
    /**
     * Holds the seconds getDuration falls back on when no settings exist; it is 15 until
     * getDuration reads a value from the ad settings.
     */
    private int durationSeconds = 15;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Records whether the view was playing when it last lost window focus. It starts true, so the
     * first focus gain also calls resume, which does nothing unless the state is 5.
     */
    private boolean resumeOnFocus = true;

    public ExoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The cover fills the view and forwards its clicks to this view's performClick, so clicks
        // on the cover and on the view go through one path.
        coverImage = new AdImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(layoutParams);
        coverImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                performClick();
            }
        });
        addView(coverImage);
        setBackgroundColor(Color.BLACK);

        reportData = new VideoReportData();

        // initPlayer runs last, after the cover is added and reportData is created.
        initPlayer();
    }

    @Override
    public void bindAdModel(AdModel model) {
        adModel = model;
        ImageMaterial imageMaterial = model.getImageMaterial();
        String coverUrl = "";
        // Only the first image URL is used as the cover. With no URL nothing loads, so neither
        // playback nor the timer is started from here.
        if (imageMaterial != null && imageMaterial.getUrls() != null && imageMaterial.getUrls().size() > 0) {
            coverUrl = (String) imageMaterial.getUrls().get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().load(coverUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    coverImage.setImageBitmap(bitmap);

                    if (mediaCallback != null) {
                        mediaCallback.onCoverLoaded();
                    }
                    // startPlayback also calls startProgressTimer; whichever call runs second
                    // returns early because the executor is already set, so only one timer runs.
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    String msg = StringDecryptor.decryptString(new byte[]{},
                            97) + error.getErrorMsg();
                    LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 208), msg);
                    if (mediaCallback != null) {
                        // A cover load failure is reported to the callback as error 40214 with the
                        // loader's message.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }
        AdSettings adSettings = model.getAdSettings();
        if (adSettings != null) {
            // The settings give whole seconds, so 15 becomes 15000 ms. playLimit is then raised to
            // at least this value.
            videoDuration = adSettings.getVideoDuration() * 1000;
            playLimit = adSettings.getPlayLimit();
            if (playLimit < videoDuration) {
                playLimit = videoDuration;
            }
        }
    }

    public void startPlayback() {
        // Posted to the main looper because it changes view visibility and keep-screen-on.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }

                    playState = 4;

                    overlayView.setVisibility(GONE);

                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    String exceptMsg = "" + e.getMessage();
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 139), exceptMsg);
                }
            }
        });
    }

    public void startProgressTimer(){
        // Returns early while an executor exists, so repeated calls never stack timers;
        // stopProgressTimer nulls the field so a later call can start a new one.
        if (progressExecutor != null) {
            return;
        }

        progressExecutor = Executors.newSingleThreadScheduledExecutor();
        // Ticks at a fixed rate of one per second, with no initial delay.
        progressExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (progressExecutor == null || progressExecutor.isShutdown()) {
                    reset();
                }

                // With videoDuration 15000, ticks report 0, 1000 and so on up to 14000; the tick
                // that sees 15000 then posts handleCompletion and reports nothing. When
                // videoDuration is 0, the first tick already completes.
                if (playbackPosition >= videoDuration) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            handleCompletion();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    return;
                }

                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoProgress(playbackPosition, getDuration());
                            // The position advances only when a callback is set, and only after
                            // reporting, so each reported value is the one before the increment.
                            playbackPosition += 1000;
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);

    }


    public void stopProgressTimer() {
        if (progressExecutor != null) {
            try {
                // shutdownNow cancels the scheduled task, and nulling the field lets
                // startProgressTimer create a fresh executor.
                progressExecutor.shutdownNow();
                progressExecutor = null;
            } catch (Exception ignore) {
            }
        }
    }

    private void markStopped() {
        try {
            // The state changes at once, while the view changes are posted to the main thread.
            playState = 11;

            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    overlayView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage() + "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // isPlaying is read before pause, because pause changes the state only later, on the
            // main thread.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    public void handleCompletion() {

        // The reset at the end of this method overwrites this value with 11 through markStopped.
        playState = 10;

        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        // reportData is reused across plays; only the ad, duration and status are set here, and
        // the other fields keep whatever they already held.
        VideoReportData data = reportData;
        data.adItem = adModel;
        data.duration = videoDuration;
        data.playStatus = 1;
        AdReporter.reportVideoPlay(data.adItem, data.scene, data.source, data.position, data.playStatus,
                data.duration, data.playType, data.extraInfo, null);
        reset();
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only state 4 or 6 can pause; in any other state the call does nothing.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }

                        overlayView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    String exceptMsg = "" + e.getMessage();
                    LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 15), exceptMsg);
                }
            }
        });
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only state 5 resumes, moving to 6 and restarting the timer.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }

                        overlayView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    String exceptMsg = "" + e.getMessage();
                    LogUtil.error(StringDecryptor.decryptString(new byte[]{}, 73), exceptMsg);
                }
            }
        });
    }

    /**
     * 当前是否处于播放状态
     */
    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void reset() {
        // startTime is set only by this method within this class, so getLastCurrentPosition
        // returns 0.
        startTime = 0;
        stopProgressTimer();
        markStopped();
    }

    @Override
    public int getCurrentPosition() {
        // reset does not clear this position.
        return playbackPosition;
    }

    @Override
    public int getDuration() {
        if (adModel != null && adModel.getAdSettings() != null) {
            AdSettings adSettings = adModel.getAdSettings();
            // Reading the settings also stores the seconds in durationSeconds. With settings of
            // 15, the result is 15000; without settings, durationSeconds is returned without
            // multiplying.
            durationSeconds = adSettings.getVideoDuration();
            return durationSeconds * 1000;
        } else {
            return durationSeconds;
        }
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) startTime;
    }

    @Override
    public void setMediaCallback(VideoMediaCallback callback) {
        this.mediaCallback = callback;
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // Each call replaces the previous touch listener.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        touchDownY = ev.getY();
                        break;
                    case MotionEvent.ACTION_UP:

                        float upY = ev.getY();
                        float distanceY = Math.abs(upY - touchDownY);
                        // Returning true on ACTION_UP consumes the event, so the view's
                        // onTouchEvent never sees it and no click is produced. With intercept
                        // false, a vertical move over 5 dp is dropped this way; at a density of 2,
                        // a move from Y 100 to Y 120 px exceeds the 10 px limit.
                        if (!intercept && distanceY > DensityUtil2.dp2px(getContext(), 5.0F)) {
                            return true;
                        }
                        break;
                }
                // Returning false lets the view's own touch handling, including clicks, proceed.
                return false;
            }
        });
    }

    /**
     * Looping has no effect in this view.
     */
    @Override
    public void setNeedLooper(boolean looper) {
    }
}
