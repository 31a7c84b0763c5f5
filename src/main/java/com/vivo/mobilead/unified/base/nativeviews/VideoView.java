/*
 * Virtual view that plays an ad video inside a light component through a platform VideoView. load
 * takes the video URL from the ad model and starts preparation. The prepared callback keeps the
 * MediaPlayer, applies the mute state, reports readiness and starts playback when autoPlay is set.
 * Errors and completion go to the VideoListener, and mute changes reach the player only once a
 * MediaPlayer has been captured; destroy stops playback and drops both player and listener.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.lightcomponent.VideoListener;

/**
 * 轻组件（结束页）里播放广告视频的虚拟视图
 */
public class VideoView extends NativeViewBase {

    /**
     * Framework factory; each build call makes one new instance.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoView(context, viewCache);
        }
    }

    private final android.widget.VideoView player;
    private VideoListener listener;
    /**
     * Set only in the prepared callback and cleared by destroy; while it is null, volume changes
     * are only stored in muted.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Defaults to true, so playback begins as soon as preparation finishes unless autoPlay is
     * turned off before that.
     */
    private boolean autoPlay = true;
    private boolean muted;
    private AdModel adModel;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;

    public VideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new android.widget.VideoView(context.forViewConstruction());
        __mNative = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Applies any mute setting made before the player existed.
                applyVolume();
                if (listener != null) {
                    listener.onReady();
                }
                if (autoPlay) {
                    player.start();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError(what + ":" + extra);
                }
                // Returning true marks the error as handled, so the platform skips its default
                // error handling and does not call the completion listener.
                return true;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    /**
     * Stores the ad, source tag and back-URL info, then points the player at the model's video
     * URL; preparation is asynchronous and ends in the prepared or error callback.
     */
    public void load(AdModel adModel, String sourceAppend, BackUrlInfo backUrlInfo, int displayMode, int duration) {
        this.adModel = adModel;
        this.sourceAppend = sourceAppend;
        this.backUrlInfo = backUrlInfo;
        AdImageInfo media = adModel == null ? null : adModel.getMediaInfo();
        String url = media == null ? null : media.getVideoUrl();
        // A missing model, media info or URL reports an error with an empty message and leaves the
        // player untouched.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError("");
            }
            return;
        }
        player.setVideoURI(Uri.parse(url));
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void replay() {
        player.seekTo(0);
        player.start();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    /**
     * Same as seekTo: progress is a position in milliseconds.
     */
    public void setProgress(int progress) {
        player.seekTo(progress);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    /**
     * Alias for setMuted.
     */
    public void setSilent(boolean silent) {
        setMuted(silent);
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                // Volume is either full or zero, the same on both channels.
                float v = muted ? 0f : 1f;
                mediaPlayer.setVolume(v, v);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Dropping the listener stops callbacks that arrive after the stop from being delivered.
     */
    public void destroy() {
        player.stopPlayback();
        mediaPlayer = null;
        listener = null;
    }
}
