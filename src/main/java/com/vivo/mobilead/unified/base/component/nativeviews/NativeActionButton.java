/*
 * Plays an ad video inside a template, using a FrameLayout that stacks a TextureView, a cover
 * image above it and a progress bar at the bottom. play creates a MediaPlayer and prepares it
 * asynchronously. start plays once the player is prepared, or else records the request for
 * onPrepared to honour. pause, stop and seekTo act on the same player; stop releases it and resets
 * all flags so the next play begins a fresh session. While playing, progressTask runs every 500 ms
 * on the main handler to update the bar and report progress to VideoMediaCallback.
 */
package com.vivo.mobilead.unified.base.component.nativeviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoMediaCallback;

/**
 * 模板里播放广告视频的虚拟视图：封面、视频、进度条；播放状态与每 500 毫秒的进度交给 {@link VideoMediaCallback}
 */
public class NativeActionButton extends NativeViewBase {

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeActionButton(context, viewCache);
        }
    }

    private static final long PROGRESS_INTERVAL = 500L;

    private final FrameLayout layout;
    private final TextureView textureView;
    private final ImageView coverView;
    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private VideoMediaCallback mediaCallback;
    private String videoUrl;
    private String videoId;
    private String coverUrl;
    private boolean autoStart;
    private boolean soundOn;
    /**
     * prepared means onPrepared has run for the current player. started picks onVideoStart or
     * onVideoResume. renderStarted means onRenderStart was sent. startRequested means a start is
     * waiting for preparation.
     */
    private boolean prepared;
    private boolean started;
    private boolean playing;
    private boolean renderStarted;
    private boolean startRequested;
    private boolean progressVisible = true;
    private boolean showControl;
    /**
     * Last known position in ms, returned when the player is absent or unprepared.
     */
    private long lastPosition;
    private long loadStartTime;
    private long loadTime;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The task ends itself once playback stops or the player is released, so a stale post
            // does no work.
            if (mediaPlayer != null && playing) {
                int position = getCurrentPosition();
                int duration = getDuration();
                lastPosition = position;
                // Example: at 1500 ms of a 10000 ms video, the bar gets max 10000 and progress
                // 1500; a duration of 0 leaves the bar untouched.
                if (progressVisible && duration > 0) {
                    progressBar.setMax(duration);
                    progressBar.setProgress(position);
                }
                if (mediaCallback != null) {
                    mediaCallback.onProgress(position, duration);
                }
                // It reschedules only if still playing, since the callback above may have paused
                // or stopped playback.
                if (playing) {
                    handler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    public NativeActionButton(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        Context ctx = context.forViewConstruction();
        layout = new FrameLayout(ctx);
        textureView = new TextureView(ctx);
        coverView = new ImageView(ctx);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        // Children stack in add order: the video at the back, the cover over it while visible, and
        // the bar along the bottom; -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        layout.addView(textureView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        layout.addView(coverView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        layout.addView(progressBar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If the texture becomes available after play created the player, the surface is
                // attached here; play handles the opposite order.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        __mNative = layout;
    }

    public void setMediaCallback(VideoMediaCallback callback) {
        this.mediaCallback = callback;
    }

    /** 要播放的视频地址（模板数据绑定） */
    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverBitmap(Bitmap cover) {
        if (cover != null) {
            coverView.setImageBitmap(cover);
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setProgressVisible(boolean visible) {
        this.progressVisible = visible;
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShowControl(boolean showControl) {
        this.showControl = showControl;
    }

    public void setSoundState(boolean soundOn) {
        this.soundOn = soundOn;
        // Sound starts off, so the video stays muted until setSoundState(true); onPrepared applies
        // the state again.
        applyVolume();
    }

    /** 准备播放：准备好后自动开始（autoStart）或等待 start */
    public void play() {
        // An existing player or an empty URL means nothing new is built, and a prepared player is
        // simply started. With an empty URL and no player, the call does nothing.
        if (mediaPlayer != null || TextUtils.isEmpty(videoUrl)) {
            if (prepared) {
                start();
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        loadStartTime = SystemClock.elapsedRealtime();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Example: play at 10000 ms elapsed and prepared at 10750 ms gives a loadTime of
                // 750.
                loadTime = SystemClock.elapsedRealtime() - loadStartTime;
                // A sound state set before preparation reaches the player here.
                applyVolume();
                if (mediaCallback != null) {
                    mediaCallback.onVideoPrepared();
                }
                if (autoStart || startRequested) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                handler.removeCallbacks(progressTask);
                if (mediaCallback != null) {
                    mediaCallback.onVideoCompletion();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                handler.removeCallbacks(progressTask);
                if (mediaCallback != null) {
                    mediaCallback.onVideoError(what, extra, "");
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(videoUrl);
            // The surface is attached now only if the texture exists; otherwise the texture
            // listener attaches it later.
            if (textureView.isAvailable()) {
                mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mediaCallback != null) {
                mediaCallback.onVideoError(1, 0, String.valueOf(e.getMessage()));
            }
        }
    }

    public void start() {
        // Without a player, the request is recorded and play is called, so onPrepared begins
        // playback.
        if (mediaPlayer == null) {
            startRequested = true;
            play();
            return;
        }
        if (!prepared) {
            startRequested = true;
            return;
        }
        // A second start while playing is ignored, so the callbacks fire once per real start.
        if (playing) {
            return;
        }
        startRequested = false;
        mediaPlayer.start();
        playing = true;
        if (mediaCallback != null) {
            // The first start after play or stop reports onVideoStart, and later starts after a
            // pause report onVideoResume; onRenderStart fires once until stop.
            if (!started) {
                mediaCallback.onVideoStart();
            } else {
                mediaCallback.onVideoResume();
            }
            if (!renderStarted) {
                renderStarted = true;
                mediaCallback.onRenderStart();
            }
        }
        started = true;
        // Removing the task before posting keeps a single progress chain when start follows a
        // pause.
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void resume() {
        start();
    }

    public void pause() {
        // Clearing the request cancels a start still waiting for preparation, though autoStart
        // still starts playback when preparation finishes.
        startRequested = false;
        if (mediaPlayer != null && playing) {
            lastPosition = getCurrentPosition();
            mediaPlayer.pause();
            playing = false;
            handler.removeCallbacks(progressTask);
            if (mediaCallback != null) {
                mediaCallback.onVideoPause();
            }
        }
    }

    public void stop() {
        handler.removeCallbacks(progressTask);
        playing = false;
        if (mediaPlayer != null) {
            lastPosition = getCurrentPosition();
            try {
                // stop can throw IllegalStateException in some player states, such as before
                // preparation; release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Resetting the flags makes the next play report onVideoStart and onRenderStart again;
        // lastPosition and loadTime are kept.
        prepared = false;
        started = false;
        renderStarted = false;
        startRequested = false;
    }

    public void seekTo(long position) {
        lastPosition = position;
        // Before preparation only lastPosition changes, and getCurrentPosition returns it until
        // the player is prepared.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException ignored) {
            }
        }
        return (int) lastPosition;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException ignored) {
            }
        }
        // An unknown duration is 0, which makes progressTask skip the bar update.
        return 0;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /** 从开始准备到可以播放所用的毫秒数 */
    public long getLoadTime() {
        return loadTime;
    }

    public void hideCover() {
        // The cover sits above the video, so hiding it reveals the video, and showError puts it
        // back over the video.
        coverView.setVisibility(View.GONE);
    }

    public void showError() {
        coverView.setVisibility(View.VISIBLE);
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float v = soundOn ? 1f : 0f;
            try {
                // Setting the volume can throw in some player states; the failure is ignored, and
                // onPrepared applies the state again.
                mediaPlayer.setVolume(v, v);
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
