/*
 * Frame that plays a native ad video through a platform VideoView and reports its lifecycle to a
 * MediaListener. setVideoUrl starts preparation, the prepared callback reports onVideoCached, and
 * start and pause report start, play and pause. started separates a first start from a resume and
 * is cleared by completion, error and release.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * 原生视频广告的播放视图；由 NativeResponse.registerView 绑定视频地址
 */
public class NativeVideoView extends FrameLayout {
    private final VideoView videoView;
    private MediaListener mediaListener;
    private String videoUrl;
    /**
     * True from a start call until completion, error or release; it decides whether start also
     * reports onVideoStart.
     */
    private boolean started;
    /**
     * Reset when the URL changes and set by the prepared callback.
     */
    private boolean prepared;

    public NativeVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                started = false;
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                if (mediaListener != null) {
                    // Passes what as the numeric part and extra as text; what 1 with extra 5
                    // becomes 1 and "5".
                    mediaListener.onVideoError(new VivoAdError(what, String.valueOf(extra)));
                }
                // Handled here, so the platform skips its default error handling and the
                // completion callback.
                return true;
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** 绑定要播放的视频地址 */
    public void setVideoUrl(String url) {
        // Passing the same URL again does nothing, so a second bind does not restart preparation;
        // null or empty clears the stored URL without giving the player a new source.
        if (!TextUtils.equals(url, videoUrl)) {
            videoUrl = url;
            prepared = false;
            if (!TextUtils.isEmpty(url)) {
                videoView.setVideoURI(Uri.parse(url));
            }
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void start() {
        // Without a URL there is no player call and no callback.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Read before starting, so the first call reports onVideoStart then onVideoPlay, while a
        // resume after pause reports only onVideoPlay.
        boolean resumed = started;
        videoView.start();
        if (mediaListener != null) {
            if (!resumed) {
                mediaListener.onVideoStart();
            }
            mediaListener.onVideoPlay();
        }
        started = true;
    }

    public void pause() {
        // Pausing while not playing does nothing and reports nothing.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void release() {
        started = false;
        videoView.stopPlayback();
        // The listener is dropped, so player callbacks after this are not reported.
        mediaListener = null;
    }
}
