/*
 * Gives each player an opaque black overlay and leaves building the content to subclasses. The
 * constructor creates the overlay and then calls initView; initPlayer later puts the overlay on
 * top. Subclasses own the content and all playback methods.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;

/**
 * Base of the ad video players: a RelativeLayout that builds its content in initView() and keeps an
 * overlay view (covering the video until it plays) above it.
 */
public abstract class VideoPlayerBase extends RelativeLayout {
    protected View overlayView;

    public VideoPlayerBase(Context context) {
        super(context);
        overlayView = new View(context);
        overlayView.setBackgroundColor(0xFF000000);
        // Runs before any subclass constructor body or field initializer, so initView must not
        // rely on the subclass's own fields being set.
        initView();
    }

    /** Puts the overlay above the player content. */
    public void initPlayer() {
        // The parent check adds the overlay only once; bringToFront on every call moves it back
        // above any views added since.
        if (overlayView.getParent() == null) {
            addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        overlayView.bringToFront();
    }

    public abstract void initView();

    public abstract void bindAdModel(AdModel model);

    public abstract void pause();

    public abstract void resume();

    public abstract void reset();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(VideoMediaCallback callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void setNeedLooper(boolean looper);
}
