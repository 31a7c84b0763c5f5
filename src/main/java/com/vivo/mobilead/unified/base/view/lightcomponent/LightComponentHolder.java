/*
 * Binds a reward-video end-card layout built from virtual views to one ad model and switches it
 * between video playback and a static background. bindViews has to run first: it looks up named
 * children of the root view and caches typed references, and each one stays null when its child is
 * missing or has another type, which is why later methods check for null. setData stores the ad
 * model and playback settings and may start a blurred icon load whose result lands in
 * cachedBitmap. showBackground later prefers that bitmap over the disk cache and a bundled image,
 * and it reads adModel without a null check, so it needs setData to have run. bindData fills
 * rating, score, title and icon from the app info, and the video methods forward to the video
 * child.
 */
package com.vivo.mobilead.unified.base.view.lightcomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.nativeviews.NativeTextView;
import com.vivo.mobilead.unified.base.nativeviews.RatingView;
import com.vivo.mobilead.unified.base.nativeviews.VideoView;
import com.vivo.mobilead.unified.base.view.adcard.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ScreenUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class LightComponentHolder {
    /**
     * Used for the orientation checks, the finishing check in the blur callback and loading
     * bundled bitmaps and drawables.
     */
    private Context context;

    /**
     * Background container and its image layer; showBackground puts both into state 1, while
     * showMediaView does that only for the container.
     */
    private ViewBase backgroundView;
    private ViewBase backgroundImageView;
    private ViewBase infoView;
    private RatingView ratingView;
    private NativeText scoreText;
    private com.vivo.advv.vaf.virtualview.view.text.NativeText titleText;
    private NativeImage iconImage;
    public com.vivo.advv.vaf.virtualview.view.text.NativeText clickButton;
    private VideoView mediaView;
    private NativeTextView bottomView;


    private NativeText descText;
    private NativeImage coverImage;

    private AdModel adModel;
    private String sourceUrl;
    /**
     * displayMode and duration are not read here; startVideo passes them unchanged to
     * mediaView.load.
     */
    private int displayMode;
    private int duration;
    /**
     * Blurred icon written by the BlurUtil callback and read by showBackground, which skips it
     * once it has been recycled.
     */
    private Bitmap cachedBitmap;
    private BackUrlInfo backUrl;

    public LightComponentHolder(Context context) {
        this.context = context;
    }

    /**
     * A context that is not an Activity counts as never finishing, so the blur result is kept for
     * it.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Needs adModel to be set, the bitmap to be non-null and not recycled, app info to be present
     * and the download type to be nonzero; if any check fails, cachedBitmap is left as it was.
     */
    private void applyBlur(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (adModel.getAppInfo() == null) return;
        if (adModel.getAppInfo().getDownloadType() == 0) return;

        // Only blur images whose shape matches the screen orientation
        boolean isBigPic = ScreenUtil.isPortrait(context)
                ? bitmap.getWidth() <= bitmap.getHeight()
                : bitmap.getWidth() >= bitmap.getHeight();

        // Example: in portrait a 300x500 icon is blurred and a 500x300 one is not; a square icon
        // passes in either orientation.
        if (isBigPic) {
            // The result arrives through a callback, and cachedBitmap is set only if the host
            // activity is still running and the blurred bitmap is usable, so showBackground falls
            // back to other sources when blurring fails or finishes late.
            BlurUtil.blur(bitmap, 1.0f, 20, new BlurUtil.OnBitmapBlurListener() {
                @Override
                public void onSuccess(Bitmap bitmap, float scale) {
                    if (isActivityFinishing(context) || bitmap == null || bitmap.isRecycled())
                        return;
                    cachedBitmap = bitmap;
                }

                @Override
                public void onFail(Exception e) {
                    // A failed blur is only logged, and cachedBitmap keeps its earlier value.
                    LogUtil.e(StringDecoder.decodeString(new byte[]{}, 162), StringDecryptor.decryptString(new byte[]{}, 29));
                }
            });
        }
    }


    /**
     * A blurred icon is prepared only when the ad has no poster URL; when a poster is present,
     * nothing is loaded here.
     */
    private void loadBackground() {
        if (TextUtils.isEmpty(adModel.getPosterUrl())) {
            loadIcon(adModel);
        }
    }

    private void loadIcon(AdModel adModel) {
        int materialType = adModel.getMaterialType();
        AdImageInfo iconInfo = adModel.getIconInfo();
        if (iconInfo == null) return;

        String url = iconInfo.getUrl();
        // Only material types 2, 8 and 12 get a blurred icon background
        if (materialType == 2
                || materialType == 8 || materialType == 12) {
            // Async models fetch the icon through ImageLoader and blur it in the load callback;
            // other models read it synchronously from DiskCache, which can return null, in which
            // case applyBlur returns at once.
            if (adModel.isAsyncLoad()) {
                ImageLoader.getInstance().load(url, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        applyBlur(bitmap);
                    }
                });
            } else {
                applyBlur(DiskCache.getInstance().getBitmap(url));
            }
        }
    }

    /**
     * This and the following video methods do nothing until bindViews has found a VideoView child.
     */
    public void setVideoMuted(boolean isMuted) {
        if (mediaView != null) {
            mediaView.setMuted(isMuted);
        }
    }

    public void setVideoAutoPlay(boolean isAutoPlay) {
        if (mediaView != null) {
            mediaView.setAutoPlay(isAutoPlay);
        }
    }

    public void setVideoProgress(int progress) {
        if (mediaView != null) {
            mediaView.setProgress(progress);
        }
    }

    public void setVideoListener(com.vivo.mobilead.unified.base.view.lightcomponent.VideoListener listener) {
        if (mediaView != null) {
            mediaView.setListener(listener);
        }
    }

    public void destroyVideo() {
        if (mediaView != null) {
            mediaView.destroy();
        }
    }

    /**
     * adModel must be non-null: prepare() is called on it before loadBackground reads its poster,
     * icon and material type.
     */
    public void setData(AdModel adModel, String sourceUrl, BackUrlInfo backUrlInfo, int displayMode, int duration) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrl = backUrlInfo;
        this.sourceUrl = sourceUrl;
        adModel.prepare();
        this.displayMode = displayMode;
        this.duration = duration;
        loadBackground();
    }

    /**
     * Uses the values stored by setData, so it should run after setData; otherwise a null model is
     * passed to load.
     */
    public void startVideo() {
        if (mediaView != null) {
            mediaView.load(adModel, sourceUrl, backUrl, displayMode, duration);
        }
    }

    public void pauseVideo() {
        if (mediaView != null) {
            mediaView.pause();
        }
    }

    public void replayVideo() {
        if (mediaView != null) {
            mediaView.replay();
        }
    }

    /**
     * A null bitmap moves the cover to state 2 instead of clearing it, and an empty desc keeps the
     * text already shown.
     */
    public void setCoverAndDesc(String desc, Bitmap iconBitmap) {
        if (iconBitmap != null) {
            if (coverImage != null) {
                coverImage.setBitmap(iconBitmap);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(2);
            }
        }
        if (descText != null && !TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
    }

    /**
     * A typed field is assigned only when the lookup returns the expected type, so on a repeated
     * call a missing or mismatched child leaves the earlier reference in place; backgroundView,
     * backgroundImageView and infoView are assigned without a type check.
     */
    public void bindViews(RewardVideoView rewardVideoView, ViewBase rootView) {
        if (rootView == null) return;
        backgroundView = rootView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 227));
        backgroundImageView = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 119));
        // Both background layers start in state 0, and showBackground or showMediaView changes
        // them later.
        if (backgroundView != null) {
            backgroundView.setVisibility(0);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(0);
        }

        ViewBase mediaBase = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 15));
        if (mediaBase instanceof VideoView) {
            mediaView = (VideoView) mediaBase;
        }

        // The description, cover and app info children are searched inside the info group, not
        // across the whole root.
        ViewBase infoBase = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 81));
        if (infoBase != null) {
            ViewBase descBase = infoBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 192));
            if (descBase instanceof NativeText) {
                descText = (NativeText) descBase;
            }
            ViewBase coverBase = infoBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 209));
            if (coverBase instanceof NativeImage) {
                coverImage = (NativeImage) coverBase;
            }
            ViewBase appInfoBase = infoBase.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 10));
            if (appInfoBase != null) {
                appInfoBase.setVisibility(2);
            }
        }

        ViewBase clickBase = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 174));
        if (clickBase instanceof NativeText) {
            clickButton = (NativeText) clickBase;
            final NativeText clickText = clickButton;

            View clickView = clickText.getNativeView();
            if (clickView != null) {
                clickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_DOWN is consumed only when the text is clickable or isClick2 is
                        // true, and Android delivers the matching up event only after a consumed
                        // down; on up the reward view's handleClose runs, and any other action
                        // returns false.
                        boolean clickable = clickText.isClickable() || clickText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            return clickable;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (rewardVideoView != null) {
                                    rewardVideoView.handleClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // A built-in label is used only when the layout leaves the button text empty.
            if (com.vivo.advv.TextUtils.isEmpty(clickText.getText()))
                clickText.setText(StringDecoder.decodeString(new byte[]{}, 113));
        }

        ViewBase bottomBase = rootView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 217));
        if (bottomBase instanceof NativeTextView) {
            bottomView = (NativeTextView) bottomBase;
        }

        ViewBase ratingBase = rootView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 30));
        if (ratingBase instanceof RatingView) {
            ratingView = (RatingView) ratingBase;
        }

        ViewBase scoreBase = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 157));
        if (scoreBase instanceof NativeText) {
            scoreText = (NativeText) scoreBase;
        }

        ViewBase titleBase = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 163));
        if (titleBase instanceof NativeText) {
            titleText = (NativeText) titleBase;
        }

        ViewBase iconBase = rootView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 184));
        if (iconBase instanceof NativeImage) {
            iconImage = (NativeImage) iconBase;
        }

        // Looked up from the root without a type check; bindData and updateViews use it only
        // through setVisibility.
        infoView = rootView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 159));
    }

    /**
     * Returns at once if setData has not stored a model; views that bindViews did not find are
     * skipped one by one.
     */
    public void bindData(Context context) {
        if (adModel == null) return;

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            float rating = 0;
            if (appInfo != null) {
                // Example: a rating of 3.2 becomes 4, 4.6 stays 4.6 and 5.8 becomes 5, and
                // scoreText would then show "4.0", "4.6" or "5.0".
                float appRating = appInfo.getRating();
                // Clamp the rating into [4, 5]
                rating = appRating < 4 ? 4 : appRating;
                rating = rating > 5 ? 5 : rating;
            } else {
                rating = 4;
            }
            if (ratingView != null) {
                ratingView.setRating(rating);
            }

            // Score, title and icon are filled only when the layout left them empty, so text or
            // sources set by the template are kept.
            if (scoreText != null && com.vivo.advv.TextUtils.isEmpty(scoreText.getText())) {
                scoreText.setText(String.valueOf(rating));
            }

            // The title is set only for a non-empty developer name, with a fixed suffix appended.
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                String developerName = appInfo.getDeveloperName();
                if (!com.vivo.advv.TextUtils.isEmpty(developerName)) {
                    titleText.setText(developerName + StringDecryptor.decryptString(new byte[]{}, 67));
                }
            }

            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable iconDrawable = BitmapUtils.loadDrawable(context, StringDecryptor.decryptString(new byte[]{}, 149));
                iconImage.setImageDrawable(iconDrawable, true);
            }
        } else {
            // With no app info, the rating, score, info group, title and icon are all moved to
            // state 2.
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (scoreText != null) {
                scoreText.setVisibility(2);
            }
            if (infoView != null) {
                infoView.setVisibility(2);
            }
            if (titleText != null) {
                titleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    /**
     * Puts both background layers into state 1 and moves the video child to state 2 before
     * choosing the image.
     */
    public void showBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(1);
        }
        if (mediaView != null) {
            mediaView.setVisibility(2);
        }

        AdImageInfo iconInfo = adModel.getIconInfo();
        String iconUrl = iconInfo == null ? "" : iconInfo.getUrl();
        // Source order: the blurred cachedBitmap if it has not been recycled, then the icon from
        // DiskCache when an icon URL exists, then the bundled bitmap loaded on the next line.
        Bitmap bitmap = cachedBitmap != null && !cachedBitmap.isRecycled() ? cachedBitmap
                : (TextUtils.isEmpty(iconUrl) ? null : DiskCache.getInstance().getBitmap(iconUrl));
        Paint paint = null;
        bitmap = bitmap == null ? BitmapUtils.loadBitmap(context, StringDecoder.decodeString(new byte[]{}, 66)) : bitmap;
        // Example: in portrait a 400x800 bitmap gets a repeating shader paint, while an 800x400
        // one gets no paint and is set as a plain background image below.
        if (bitmap != null) {
            // Tile the image only when its shape matches the screen orientation
            if (ScreenUtil.isPortrait(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint = new Paint();
                    paint.setShader(shader);
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint = new Paint();
                    paint.setShader(shader);
                }
            }

            if (backgroundImageView != null) {
                if (paint != null) {
                    backgroundImageView.setShaderPaint(paint);
                } else {
                    backgroundImageView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    public void hideBackground() {
        if (backgroundView != null) {
            backgroundView.setVisibility(2);
        }
    }

    /**
     * Checks only the container, not the image layer, against state 1.
     */
    public boolean isBackgroundVisible() {
        return backgroundView != null && backgroundView.getVisibility() == 1;
    }

    /**
     * Hands the ad model to the bottom view; nothing happens if bindViews did not find a
     * NativeTextView there.
     */
    public void showEndCard() {
        if (bottomView != null) {
            bottomView.bindAdModel(adModel);
        }
    }

    /**
     * Shows the container in state 1, moves the image layer to state 2 and restarts the video from
     * position 0.
     */
    public void showMediaView() {
        if (backgroundView != null) {
            backgroundView.setVisibility(1);
        }
        if (backgroundImageView != null) {
            backgroundImageView.setVisibility(2);
        }
        if (mediaView != null) {
            mediaView.setVisibility(1);
            mediaView.seekTo(0);
            mediaView.start();
        }
    }

    public void showClickText() {
        if (clickButton != null) {
            clickButton.setVisibility(1);
        }
    }

    public void showClickTextDefault() {
        if (clickButton != null) {
            clickButton.setVisibility(1);
        }
    }

    /**
     * True only when bindViews found the button and it is in state 1, the state that showClickText
     * sets.
     */
    public boolean isClickTextVisible() {
        return clickButton != null && clickButton.getVisibility() == 1;
    }

    /**
     * Forwards to setSilent, which is a different call from the setMuted that setVideoMuted makes.
     */
    public void setMuted(boolean isMuted) {
        if (mediaView != null) {
            mediaView.setSilent(isMuted);
        }
    }

    /**
     * These are written only by their setters; compactMode is read by updateViews.
     */
    private int endPageSource;
    private boolean selfRender;
    private boolean compactMode;

    /**
     * Starts the video from its current position, unlike showMediaView, which seeks to 0 first.
     */
    public void resume() {
        if (mediaView != null) {
            mediaView.start();
        }
    }

    /** 结束页：暂停视频，显示背景 */
    public void prepareEndPage() {
        // The pause comes first; showBackground then moves the video child to state 2 and reads
        // adModel, so setData must have run.
        pauseVideo();
        showBackground();
    }

    public void setEndPageSource(int endPageSource) {
        this.endPageSource = endPageSource;
    }

    public void setSelfRender(boolean selfRender) {
        this.selfRender = selfRender;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /** 紧凑样式不显示应用信息 */
    public void updateViews() {
        // Acts only when compactMode is true; setting it back to false does not restore the info
        // group.
        if (compactMode && infoView != null) {
            infoView.setVisibility(2);
        }
    }
}
