/*
 * Shows a rewarded video ad built from the virtual-view template held by an AdContainer, and
 * drives the ad from first frame to close. setAdData stores the model and its AdSettings, picks
 * the action dialog, then bindContainer finds template views by name, wires the NativeActionButton
 * player to videoListener and registers this view as the template's event processor. Playback
 * callbacks update the countdown, grant the reward, switch skip and countdown views, watch for
 * frozen progress and send exposure reports. The end of the video, back and close all lead to
 * handleAdAction or closeAd, which show an end card, open a landing page or finish the Activity.
 * Template taps, AdCallback clicks and dialog actions all reach AdDownloadHelper and the
 * reporters, so setAdData must run before any of them.
 */
package com.vivo.mobilead.unified.base.view.adcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.choice.ChoiceDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdPolicy;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.view.AdPopupView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.config.version.SdkVersion;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.AdContainer;
import com.vivo.mobilead.model.AdEnums;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nnative.NativeLoader;
import com.vivo.mobilead.player.VideoMediaCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.component.AdCallback;
import com.vivo.mobilead.unified.base.layout.LayoutUtils;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeActionButton;
import com.vivo.mobilead.unified.base.component.nativeviews.NativeAdView;
import com.vivo.mobilead.unified.base.nativeviews.NativeImageSwitcher;
import com.vivo.mobilead.unified.base.nativeviews.NativeTextView;
import com.vivo.mobilead.unified.base.nativeviews.RatingView;
import com.vivo.mobilead.unified.base.error.ErrorCodes;
import com.vivo.mobilead.unified.base.view.DefaultActionDialog;
import com.vivo.mobilead.unified.base.view.HintView;
import com.vivo.mobilead.unified.base.view.VideoActionDialog;
import com.vivo.mobilead.unified.base.view.lightcomponent.LightComponentHolder;
import com.vivo.mobilead.unified.base.view.lightcomponent.VideoListener;
import com.vivo.mobilead.unified.base.view.dialog.ActionDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPosition;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdDownloadHelper;
import com.vivo.mobilead.util.AdExposureReporter;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdTypeUtil;
import com.vivo.mobilead.util.AdValidator;
import com.vivo.mobilead.util.AppInstallUtil;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.CharUtil;
import com.vivo.mobilead.util.CountdownScheduler;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewPositionUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import org.json.JSONObject;

/**
 * 激励视频广告展示的View
 */
public class RewardVideoView extends AdBaseView implements IEventProcessor, AdCallback {

    // ViewBase visibility values used below: 1 = visible, 2 = gone

    private int countdown = 0;
    /**
     * Set once by onVideoCompleted so the VIDEO_COMPLETE event goes out a single time;
     * openLandingPage and closeAd also read it to choose their close type.
     */
    public boolean completeReported;
    public String requestId;
    /**
     * Zero until reportShow or prepareVideoData stamps it; it is also the key that
     * CountdownScheduler entries are scheduled, cancelled and marked clicked under.
     */
    public long startTime = 0L;
    /**
     * Last values from onProgress, in milliseconds; they stand in for the player's own position
     * and duration once actionButton is null.
     */
    public long currentPosition;
    public long duration;
    public MediaListener mediaListener;
    public ViewBase endCardView;
    private NativeText countdownText;
    private NativeLine dividerLine;
    private NativeText skipText;
    public NativeActionButton actionButton;
    public NativeTextView textView;
    public NativeAdView adView;
    public NativeImageSwitcher buttonView;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    public String sourceAppend;
    public int adPosition;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    /**
     * Replaced by the AdSettings value in setAdData and flipped by the sound-toggle template
     * action; it drives both the player and the light component's mute state.
     */
    public boolean soundOn = false;
    /**
     * Returned by AdDownloadHelper.handleClick in handleAdClick and attached to every later click
     * report.
     */
    public int downloadId;
    /**
     * Goes from false to true once, on whichever comes first: playback passing rewardTime, a zero
     * rewardTime at start, completion, or a dialog click through verifyReward. onRewardVerify
     * fires only on that change. No code shown sets it back to false.
     */
    public volatile boolean rewardVerified = false;
    /**
     * True between onDialogShow and onDialogDismiss; onResume does nothing while it is set, so a
     * dialog keeps the video paused.
     */
    public boolean dialogShowing;
    /**
     * Set true when the light component reports ready and cleared when it fails in compact mode.
     */
    public boolean hintPending = false;
    /**
     * Taken from bit 3 of the interact flags in setAdData; it changes how processBackAction
     * answers the back action.
     */
    public boolean twoStepMode;
    private NativeText titleText;
    private NativeImage titleImage;
    private NativeImage iconImage;
    private HintView tipView;
    private boolean jumped;
    /**
     * A new single-thread executor is created on each startTimer call; release and the timer task
     * itself shut it down.
     */
    private ScheduledExecutorService scheduledExecutor;
    private String reportId;
    private AdContainer adContainer;
    /**
     * Raw screen coordinates of the last touch, recorded in dispatchTouchEvent and sent with
     * deep-link clicks in openDeepLink.
     */
    private int touchRawX;
    private int touchRawY;
    /**
     * Set when playback fails with no network or the player changes state while the window lacks
     * focus; onWindowFocusChanged and onResume clear it and restart the player.
     */
    private boolean pendingResume;
    private boolean loadReported;
    /**
     * Set by onVideoError. After that onResume no longer restarts playback, and the back action
     * and close reports treat the video as broken.
     */
    private boolean playError;
    /**
     * Player position saved at the error, used as the seek target when onResume restarts after a
     * pending resume.
     */
    private long lastPosition;
    private boolean windowFocused;
    /**
     * Holds the media info's video URL, set in initDeepLink. Playback starts only when it is
     * non-empty, and it is sent with the first render report.
     */
    private String deepLink;
    /**
     * Chooses where the show report fires: 0 at video start plus prepareVideoData from the timer,
     * 1 from the timer, 2 at video start, 3 on the first pre-draw. initDeepLink forces it to 0
     * unless the ad type is 9 and a video URL exists.
     */
    private int exposureMode;
    /**
     * From AdDataUtils.isSelfRender. When true, opening and intercepting clicks pauses into the
     * light component's end page instead of leaving the view.
     */
    private boolean selfRender = false;
    /**
     * Set by handleAdAction; after that showTip shows nothing.
     */
    private boolean endHandled = false;
    /**
     * Both come from the light component's VideoListener. controlPlayback shows the component's
     * end card only when it is ready and has not failed, and shows the click text otherwise.
     */
    private boolean componentError = false;
    private boolean componentReady = false;
    /**
     * Becomes true once playback nears skipPercent of its length or an error occurs;
     * processBackAction then offers the action dialog instead of ending at once.
     */
    private boolean skipThresholdReached = false;
    /**
     * Percentage of the video, default 80, replaced from AdSettings; compared against (position +
     * 1000) / duration in onProgress.
     */
    private int skipPercent = 80;
    /**
     * onProgress checks for frozen playback on every Nth callback, where N is this value. It must
     * not be zero, because the modulus in onProgress would throw ArithmeticException.
     */
    private int freezeCheckInterval = 5;
    /**
     * In seconds, compared against position / 1000. Zero grants the reward as soon as the video
     * starts.
     */
    private int rewardTime = 30;
    private int progressCount = 0;
    /**
     * Position seen at the previous freeze check; it starts at 0, so the first check measures from
     * the beginning of the video.
     */
    private long lastCheckPosition = 0L;
    /**
     * In seconds; controlPlayback waits endCardDelay * 1000 ms before showing the end card when it
     * is above zero.
     */
    private long endCardDelay = 0L;
    /*如果未加载完成，禁止点击*/
    private boolean ready = false;
    /**
     * release sets it back to true; while it is false the sound-toggle action is ignored and the
     * event is still consumed.
     */
    private boolean soundToggleEnabled = true;
    /**
     * Limits the VIDEO_START event to one per view, while reportVideoStart still runs on every
     * start.
     */
    private boolean videoStartReported = false;
    /**
     * Recorded by controlPlayback. handleClose reads it to decide between resuming into the end
     * card and closing the ad.
     */
    private boolean endCardByCompletion = false;
    /**
     * From AdSettings; when false, bindContainer hides the player's progress bar.
     */
    private boolean progressVisible = true;
    private AdPopupView rewardDialog;
    /**
     * Bound to the main Looper so the delayed end-card Runnable in controlPlayback runs on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The constructor's Context; it is used to build dialogs and to open ad details.
     */
    private Context hostActivity;
    private int styleId;
    /**
     * True only for style 45; it changes how light-component errors and clicks are handled.
     */
    private boolean compactMode;
    /**
     * Starts as a DefaultActionDialog; setAdData replaces it depending on the interact and
     * end-card types, and then binds the ad to it.
     */
    private ActionDialog<AdModel> mainView;
    public LightComponentHolder lightComponentHolder;

    /**
     * Given to AdDownloadHelper on every click. onOpen and a true result from shouldIntercept send
     * the view to the self-rendered end page or to the landing page instead of the default path.
     */
    private AdDownloadHelper.Listener clickListener = new AdDownloadHelper.Listener() {
        @Override
        public void onOpen(AdModel model) {
            if (selfRender) {
                controlPlayback(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        @Override
        public boolean shouldIntercept(AdModel model) {
            // Self-rendered ads are always taken over: playback pauses and the end page shows with
            // source 1.
            if (selfRender) {
                controlPlayback(false, 1);
                return true;
            }

            // Deep-link ads open the ad detail page as a non-button action from area 1.
            if (model.isDeepLinkAd()) {
                jumped = true;
                openLandingPage(false, 1);
                return true;
            }

            AdAppInfo appInfo = model.getAppInfo();
            if (selfRender && appInfo != null && appInfo.getInstallType() == 1) {
                controlPlayback(false, 1);
                return true;
            }
            if (appInfo != null && appInfo.getInstallType() == 1 && model.isDeepLinkAd()
                    && !AdClickHelper.isAppInstalled(hostActivity, appInfo.getPackageName())) {
                jumped = true;
                openLandingPage(false, 1);
                return true;
            }

            // Any other model returns false, so this listener does not take over the click.
            return false;
        }
    };

    /**
     * Both dialog listeners pause playback when a dialog shows and resume it when the dialog
     * closes, through onDialogShow and onDialogDismiss.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    /**
     * Attached to the player by setMediaCallback in initDeepLink; every playback event that
     * updates the countdown, reward and exposure state arrives here.
     */
    public VideoMediaCallback videoListener = new VideoMediaCallback() {

        // Makes sure readyRunnable is posted only once, even though onProgress fires many times
        // within the last 500 ms.
        public boolean delayScheduled = false;
        public Runnable readyRunnable = new Runnable() {
            @Override
            public void run() {
                markReady();
            }
        };

        @Override
        public void onVideoError(int what, int extra, String message) {
            // A failed video counts as past the skip threshold and is marked ready, so taps work
            // and the skip view shows at once.
            skipThresholdReached = true;
            playError = true;
            markReady();
            updateEndViews();

            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(ErrorCodes.toVideoErrorCode(what), message));
            }

            if (actionButton != null) {
                // The player's last position is saved so a later onResume can seek back to it.
                lastPosition = actionButton.getLastPosition();
            }

            // Without a network the restart waits for the next focus gain or onResume, through
            // pendingResume.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                pendingResume = true;
            }

            AdReporter.reportVideoPlayError(adModel, 1, sourceAppend, requestId);
        }

        @Override
        public void onVideoPrepared() {
            // The countdown has to be computed before its first text. With a 15500 ms video and
            // rewardTime 30, countdown is 15 and the text starts from 15 - 0.
            updateCountdown();
            updateCountdownText(countdown, 0L);
            markReady();
        }

        @Override
        public void onVideoCompletion() {
            onVideoCompleted();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            if (actionButton != null) {
                actionButton.hideCover();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }

            // Mode 0 calls onAdShow here. Mode 2 reaches onAdShow through reportShow below, so
            // each mode announces the show once per start.
            if (exposureMode == 0) {
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
            }

            // A rewardTime of 0 grants the reward at the first start, before any progress arrives.
            if (!rewardVerified && rewardTime == 0) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                updateEndViews();
            }

            // The start report runs on every onVideoStart; only the VIDEO_START event below is
            // limited to one.
            AdReporter.reportVideoStart(adModel, sourceAppend, requestId, String.valueOf(SdkVersion.CODE));

            if (!videoStartReported) {
                videoStartReported = true;
                AdExposureReporter.reportEvent(adModel, AdEnums.AdEventType.VIDEO_START, sourceAppend);
            }

            if (exposureMode == 2) {
                reportShow();
            }

            showDefaultHint();
            // The timer polls the position until it is above zero, then sends the mode 0 or mode 1
            // exposure.
            startTimer();
        }

        @Override
        public void onStateChanged(int state) {
            // Any non-zero state resumes the player at once when the window has focus; otherwise
            // pendingResume defers the resume to onWindowFocusChanged.
            if (actionButton != null && state != 0) {
                if (windowFocused) {
                    actionButton.resume();
                } else {
                    pendingResume = true;
                }
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            currentPosition = position;
            RewardVideoView.this.duration = duration;

            // Near the end, taps are blocked. With a 30000 ms duration and position 29600 the
            // remaining 400 ms is within 500, so ready turns off until readyRunnable sets it again
            // 500 ms later.
            if (duration - position <= 500L) {
                resetReady();
                if (!delayScheduled) {
                    delayScheduled = true;
                    postDelayed(readyRunnable, 500L);
                }
            }
            progressCount++;
            // no progress between two checks means the playback froze
            if (progressCount % freezeCheckInterval == 0) {
                // With interval 5, if the 5th callback saw 4000 and the 10th sees 4500, the 500 ms
                // gap is under 1000. The video is treated as frozen: it is released, reported with
                // error 40221 and passed on to handleAdAction, and the early return skips the
                // reward and skip checks.
                if (Math.abs(lastCheckPosition - position) < 1000L) {
                    release();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221, StringDecoder.decode(new byte[]{}, 129)));
                    }
                    if (actionButton != null) {
                        actionButton.showError();
                    }
                    handleAdAction(adModel);
                    return;
                }
                lastCheckPosition = position;
            }

            // Positions are whole seconds. With rewardTime 30, the reward fires at the first
            // progress of 30000 ms or more, then the end views replace the countdown.
            if (!rewardVerified && position / 1000L >= rewardTime) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                updateEndViews();
            }

            if (!rewardVerified) {
                // The countdown text stops updating once the reward is granted, because
                // updateEndViews has hidden it.
                updateCountdownText(countdown, position / 1000L);
            }

            // With skipPercent 80 and a 30000 ms duration, (position + 1000) / 30000 > 0.8 first
            // holds past position 23000. After the reward the end views show; before it, the
            // countdown, divider and skip text all show.
            if (!skipThresholdReached && (float) (position + 1000L) / duration > skipPercent / 100.0F) {
                skipThresholdReached = true;
                if (rewardVerified) {
                    updateEndViews();
                } else {
                    restoreViews();
                }
            }
        }

        @Override
        public void onRenderStart() {
            // Only the first render is reported, with the player's load time, or 0 when there is
            // no player.
            if (!loadReported) {
                loadReported = true;
                long loadTime = actionButton == null ? 0L : actionButton.getLoadTime();
                AdReporter.reportVideoLoaded(adModel, sourceAppend, requestId,
                        String.valueOf(SdkVersion.CODE), loadTime, deepLink);
            }
        }
    };

    /**
     * Used for the app-info popup; it applies the same pause and resume as the other dialog
     * listeners.
     */
    private AdPopupView.PopupListener dialogListener = new AdPopupView.PopupListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The listener removes itself on its first call, so the mode 3 show report fires once
            // per attach. Returning true lets the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (exposureMode == 3) {
                reportShow();
            }
            return true;
        }
    };

    /**
     * Style 45 switches on compact mode. The default dialog made here is replaced once setAdData
     * reads the ad settings.
     */
    public RewardVideoView(Context context, AdContainer adContainer, int styleId) {
        super(context);
        this.hostActivity = context;
        this.adContainer = adContainer;
        this.styleId = styleId;
        compactMode = styleId == 45;
        tipView = new HintView(context);
        mainView = new DefaultActionDialog(context);
        lightComponentHolder = new LightComponentHolder(context);
    }

    /**
     * Clears the flag that process checks, so template taps are swallowed until markReady runs
     * again.
     */
    private void resetReady() {
        ready = false;
    }

    /**
     * Reports a show for exposure modes 1, 2 and 3: it calls onAdShow, stamps startTime onto the
     * tag under the fixed key and onto the model, then sends the show report with the view's four
     * bounds.
     */
    private void reportShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }

        startTime = System.currentTimeMillis();
        setTag(538120228, startTime);
        adModel.setShowTime(startTime);
        adModel.setExposeTime(startTime);
        AdReporter.reportAdShow(adModel, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, reportId, exposureMode);

        int[] viewPosition = ViewPositionUtil.getViewBounds(this);
        AdExposureReporter.reportViewEvent(adModel, AdEnums.AdEventType.SHOW,
                viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3], sourceAppend);
        NativeLoader.notifyShow();
    }

    /**
     * Picks one of two fixed messages depending on whether the skip text or the light component's
     * click text is visible; nothing shows once handleAdAction has run.
     */
    public void showTip() {
        if (!endHandled && getContext() != null) {
            showHint(isEndViewShown() ? StringDecoder.decode(new byte[]{}, 176)
                    : StringDecoder.decode(new byte[]{}, 213));
        }
    }

    /**
     * Hides the countdown and divider and shows the skip text. The visibility checks skip setters
     * whose value would not change.
     */
    public void updateEndViews() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }

        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }

        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(1);
        }
    }

    /**
     * Action codes from the dialog: 501 closes without completion, 502 resumes, 503 is a primary
     * click at the dialog position, 504 closes, and 505 is a secondary click. The show and dismiss
     * listeners are added on every call, so showing pauses playback and dismissing resumes it.
     */
    public void showActionDialog() {
        mainView.setActionListener(new DialogActionListener() {
            @Override
            public void onAction(int action, ClickPosition position, AdEnums.ClickMode clickMode) {
                AdModel model = adModel;
                switch (action) {
                    case 501:
                        closeAdDefault();
                        break;
                    case 502:
                        onResume();
                        break;
                    case 503:
                        // A primary click needs both a model and a click position; otherwise the
                        // action is dropped.
                        if (model != null && position != null) {
                            onPrimaryClick(position.getX(), position.getY(), action, adModel, clickMode);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            onCloseRequest();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            onSecondaryClick(position.getX(), position.getY(), action, model, clickMode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mainView.addDismissListener(dismissListener);
        mainView.addShowListener(showListener);
        mainView.show();
    }

    /**
     * Used when the skip threshold is reached before the reward, so the remaining seconds and the
     * skip text show together.
     */
    public void restoreViews() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }

        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }

        if (skipText != null && skipText.getVisibility() != 1) {
            skipText.setVisibility(1);
        }
    }

    public void showDefaultHint() {
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecoder.decode(new byte[]{}, 229));
    }

    /**
     * The event goes to super first, then the raw coordinates are recorded for openDeepLink, which
     * has no event of its own.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean events = super.dispatchTouchEvent(ev);
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return events;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach and removed on detach, because the listener also removes itself
        // after its first pre-draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Tracks focus so onStateChanged can tell whether to resume at once; a pending resume runs
        // on the next focus gain.
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            if (pendingResume && actionButton != null) {
                actionButton.resume();
                pendingResume = false;
            }
        }
    }

    @Override
    public boolean process(EventData eventData) {

        if (eventData != null && eventData.mVB != null && eventData.mContainer != null) {
            if (!ready) {
                return true;
            }

            String actionName = eventData.mVB.getAction();
            int rawX = eventData.rawX;
            int rawY = eventData.rawY;
            int x = eventData.x;
            int y = eventData.y;

            VOpenLog.d(StringDecryptor.decryptString(new byte[]{}, 156), StringDecryptor.decryptString(new byte[]{}, 142) + actionName + StringDecryptor.decryptString(new byte[]{}, 66) + eventData.mView.getVisibility() + StringDecoder.decode(new byte[]{}, 162) + eventData.mVB.decideFinalVisibility());
            String uploadActionJsonString = "";
            if (StringDecryptor.decryptString(new byte[]{}, 227).equals(actionName)) {
                // The full click branch reads the auto-download flag and one value from the
                // action-param JSON. A parse failure is logged and leaves the value empty, so the
                // click still goes through.
                boolean isAutoDl = eventData.mVB.isAutoDL();
                String actionValue = "";
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String actionParam = eventData.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                        try {
                            JSONObject obj = new JSONObject(actionParam);
                            actionValue = JsonParserUtil.getString(StringDecoder.decode(new byte[]{100, 120, 116, 121, 69, 88, 111, 55, 83, 83, 120, 78, 10}, 20), obj);
                        } catch (Exception e) {
                            LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 105), "" + e.getMessage());
                            actionValue = "";
                        }
                    }
                }
                // onAdClick fires here and again inside handleAdClick, so this path notifies the
                // listener twice.
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
                AdClickInfo adClickInfo = new AdClickInfo()
                        .setAutoDownload(isAutoDl)
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(x)
                        .setY(y)
                        .setClickMode(AdEnums.ClickMode.TAP);
                handleAdClick(null, adClickInfo, actionValue, reportId, clickListener);
            } else if (!com.vivo.advv.TextUtils.isEmpty(actionName)) {
                eventData.mVB.isAutoDL();
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject obj = new JSONObject(eventData.mVB.getActionParam());
                        uploadActionJsonString = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 17), obj);
                    } catch (Exception e) {
                        String errMsg = StringDecryptor.decryptString(new byte[]{}, 178) + e.getMessage();
                        LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 95), errMsg);
                    }
                }
                AdClickInfo adClickInfo = new AdClickInfo()
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(x)
                        .setY(y)
                        .setDownloadId(downloadId)
                        .setSourceAppend(sourceAppend)
                        .setRequestId(requestId)
                        .setAdType(1)
                        .setClickMode(AdEnums.ClickMode.TAP);
                AdReporter.reportClick(adModel, adClickInfo, uploadActionJsonString, String.valueOf(SdkVersion.CODE), "", -1, reportId);
            }

            // The choice dialog opens only while the icon is visible. JSON position 1 maps to
            // center, 2 to bottom, 3 to top and any other value to center. A parse failure keeps
            // center and zero padding. The action returns early, so none of the later checks run.
            if (StringDecryptor.decryptString(new byte[]{}, 243).equals(actionName)) {
                if (iconImage != null) {
                    if (iconImage.getVisibility() == 1) {
                        int tipGravity = Gravity.CENTER;
                        float padding = 0.0F;
                        if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                            try {
                                JSONObject obj = new JSONObject(eventData.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(StringDecryptor.decryptString(new byte[]{}, 250), obj);
                                if (position == 1) {
                                    tipGravity = Gravity.CENTER;
                                } else if (position == 2) {
                                    tipGravity = Gravity.BOTTOM;
                                } else if (position == 3) {
                                    tipGravity = Gravity.TOP;
                                } else {
                                    tipGravity = Gravity.CENTER;
                                }
                                padding = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 77), obj);
                            } catch (Exception e) {
                                String errorMsg = StringDecryptor.decryptString(new byte[]{}, 111) + e.getMessage();
                                LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 18), errorMsg);
                            }
                        }
                        new ChoiceDialog.Builder(hostActivity)
                                .setModel(adModel)
                                .setSourceTag(sourceAppend)
                                .setOnShowListener(showListener)
                                .setOnDismissListener(dismissListener)
                                .showAt(tipGravity, padding);
                    }
                }
                return true;
            }

            // Play and pause look up the player by a fixed name inside the event's own container
            // instead of using the actionButton field.
            if (StringDecryptor.decryptString(new byte[]{}, 210).equals(actionName)) {
                ViewBase realv = eventData.mContainer.getVirtualView();
                if (realv != null) {
                    ViewBase baseBtn = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 152));
                    if (baseBtn instanceof NativeActionButton) {
                        NativeActionButton btn = (NativeActionButton) baseBtn;
                        btn.play();
                    }
                }
            } else if (StringDecoder.decode(new byte[]{}, 238).equals(actionName)) {
                ViewBase realv = eventData.mContainer.getVirtualView();
                if (realv != null) {
                    ViewBase baseBtn = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 235));
                    if (baseBtn instanceof NativeActionButton) {
                        NativeActionButton btn = (NativeActionButton) baseBtn;
                        btn.pause();
                    }
                }
            }
            // A sound toggle flips soundOn, pushes it to the player and shows the switcher's first
            // frame for on and second for off, the same pairing bindContainer uses.
            if (StringDecryptor.decryptString(new byte[]{}, 209).equals(actionName)) {
                if (!soundToggleEnabled) {
                    return true;
                }

                ViewBase realv = eventData.mContainer.getVirtualView();
                if (realv != null) {
                    ViewBase baseBtn = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 135));
                    if (baseBtn instanceof NativeActionButton) {
                        NativeActionButton btn = (NativeActionButton) baseBtn;
                        soundOn = !soundOn;
                        btn.setSoundState(soundOn);

                        ViewBase buttonV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 153));
                        if (buttonV instanceof NativeImageSwitcher) {
                            NativeImageSwitcher nativeImageSwitcher = (NativeImageSwitcher) buttonV;
                            if (soundOn) {
                                nativeImageSwitcher.showFirstFrame();
                            } else {
                                nativeImageSwitcher.showSecondFrame();
                            }
                        }
                    }
                }

            } else if (StringDecoder.decode(new byte[]{}, 240).equals(actionName)) {
                // Both info actions send the same app-info report; they differ only in the popup
                // type, 1 or 0.
                AdReporter.reportAppInfoClick(adModel, sourceAppend);
                showAdInfoDialog(1);
            } else if (StringDecoder.decode(new byte[]{}, 111).equals(actionName)) {
                AdReporter.reportAppInfoClick(adModel, sourceAppend);
                showAdInfoDialog(0);
            } else if (StringDecryptor.decryptString(new byte[]{}, 134).equals(actionName)) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 50));
                // Back and close template actions go to the same handlers as the dialogs and the
                // end flow.
                handleBack();
            } else if (StringDecoder.decode(new byte[]{}, 43).equals(actionName)) {
                VOpenLog.w(StringDecoder.decode(new byte[]{}, 103), StringDecryptor.decryptString(new byte[]{}, 139));
                handleClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Polls every 100 ms from time 0 on its own thread. The first time the position is above zero
     * it sends the mode 0 exposure or the mode 1 show, then shuts its executor down so it fires
     * once.
     */
    private void startTimer() {
        scheduledExecutor = new ScheduledThreadPoolExecutor(1);
        scheduledExecutor.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int time = actionButton == null ? (int) currentPosition : actionButton.getCurrentPosition();
                if (time > 0) {
                    if (exposureMode == 0) {
                        prepareVideoData();
                    }
                    if (exposureMode == 1) {
                        reportShow();
                    }
                    scheduledExecutor.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    /**
     * A close without completion; closeAd sends the close report with the player's position and
     * type 7.
     */
    private void closeAdDefault() {
        closeAd(false);
    }

    private void markReady() {
        ready = true;
    }

    /**
     * Grants the reward if it has not been granted. It returns true only when this call made the
     * change and a listener received it, so a second call returns false.
     */
    private boolean verifyReward() {
        boolean notified = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                notified = true;
            }
            updateEndViews();
        }
        return notified;
    }

    /**
     * True when the skip text is visible or the light component shows its click text; showTip uses
     * it to pick its message.
     */
    private boolean isEndViewShown() {
        if (skipText != null && skipText.getVisibility() == 1) {
            return true;
        }
        if (lightComponentHolder.isClickTextVisible()) {
            return true;
        }

        return false;
    }

    /**
     * In two-step mode a granted reward closes and an ungranted one pauses and offers the action
     * dialog. Otherwise a granted reward ends the video through handleAdAction, a reached
     * threshold or an error pauses and offers the dialog, and anything else ends the video at
     * once.
     */
    private void processBackAction() {
        if (twoStepMode) {
            if (rewardVerified) {
                closeAdDefault();
            } else {
                if (actionButton != null) {
                    actionButton.pause();
                }
                showActionDialog();
            }
        } else {
            if (rewardVerified) {
                release();
                handleAdAction(adModel);
                return;
            }
            if (skipThresholdReached || playError) {
                if (actionButton != null) {
                    actionButton.pause();
                }
                showActionDialog();
                return;
            }
            release();
            handleAdAction(adModel);
        }
    }

    /**
     * Sends the exposure-start report, then the exposure. It goes out at once when there is no
     * exposure delay, or later through CountdownScheduler after the delay minus 100 ms, floored at
     * 0. A delay of 600 waits 500 ms; a delay of 80 becomes 0.
     */
    private void prepareVideoData() {
        AdSettings adSettings = adModel.getAdSettings();
        AdReporter.reportExposureStart(adModel, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, reportId);
        if (adSettings != null && adSettings.getExposureDelay() != 0) {
            long time = adSettings.getExposureDelay();
            if (time != 0) {
                time = time - 100;
                time = time > 0 ? time : 0;
            }

            // startTime is stamped before scheduling because it is the key that onDestroy and
            // closeAd later cancel with.
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adModel.setShowTime(startTime);
            adModel.setExposeTime(startTime);
            if (mainView instanceof VideoActionDialog) {
                ((VideoActionDialog) mainView).setStartTime(startTime);
            }

            CountdownScheduler.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReporter.reportExposure(adModel, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, reportId, -1);
                    int[] viewPosition = ViewPositionUtil.getViewBounds(RewardVideoView.this);
                    AdExposureReporter.reportViewEvent(adModel, AdEnums.AdEventType.SHOW,
                            viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3], sourceAppend);
                }
            }, time, adModel);
        } else {
            AdReporter.reportExposure(adModel, sourceAppend, requestId, String.valueOf(SdkVersion.CODE), 1, reportId, -1);
            int[] viewPosition = ViewPositionUtil.getViewBounds(RewardVideoView.this);
            AdExposureReporter.reportViewEvent(adModel, AdEnums.AdEventType.SHOW,
                    viewPosition[0], viewPosition[1], viewPosition[2], viewPosition[3], sourceAppend);
        }
    }

    /**
     * Completion grants any missing reward, notifies the media listener and sends the completion
     * report, with the VIDEO_COMPLETE event going out once. It then stops playback and moves on to
     * the end flow.
     */
    public void onVideoCompleted() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            updateEndViews();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        // The player's values are preferred; the last progress values are the fallback after
        // releaseView has dropped the player.
        int currentPosition = actionButton == null ? (int) this.currentPosition : actionButton.getCurrentPosition();
        int duration = actionButton == null ? (int) this.duration : actionButton.getDuration();

        AdReporter.reportVideoComplete(adModel, currentPosition, duration, 1, sourceAppend, requestId);

        if (!completeReported) {
            completeReported = true;
            AdExposureReporter.reportEvent(adModel, AdEnums.AdEventType.VIDEO_COMPLETE, sourceAppend);
        }
        release();
        handleAdAction(adModel);
    }

    public void hideHint() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void handleBack() {
        processBackAction();
    }

    /**
     * Clearing the flag before onResume matters, because onResume does nothing while dialogShowing
     * is set.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        onResume();
    }

    public void onCloseRequest() {
        closeAdDefault();
    }

    /**
     * The flag is set before pausing, so an onResume that arrives while the dialog is up stays a
     * no-op.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onPause();
    }

    /**
     * For self-rendered ads whose end card was not reached by completion, close resumes playback
     * and shows the end card and media view instead of leaving. Otherwise it stops the ad view,
     * closes with completion and reports the close click. Exceptions are logged and swallowed.
     */
    public void handleClose() {
        try {
            if (!endCardByCompletion && selfRender) {
                if (adView != null) {
                    adView.resume();
                }
                if (actionButton != null) {
                    actionButton.start();
                }
                showEndCard();
                lightComponentHolder.showMediaView();
            } else {
                if (adView != null) {
                    adView.stop();
                }
                closeAd(true);
                AdReporter.reportCloseClick(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 126) + e.getMessage();
            LogUtil.e(StringDecryptor.decryptString(new byte[]{}, 129), errorMsg);
        }
    }

    public void hideEndCard() {
        if (endCardView != null) {
            endCardView.setVisibility(2);
        }
    }

    /**
     * Stops the player and shuts down the timer, and can be called more than once; an exception
     * from shutdown is ignored. It also hides the hint and enables the sound toggle again.
     */
    public void release() {
        soundToggleEnabled = true;
        hideHint();
        if (actionButton != null) {
            actionButton.stop();
        }
        try {
            if (scheduledExecutor != null) {
                scheduledExecutor.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this the player field is null, so position reads fall back to the stored progress
     * values and closeAd reports position 0.
     */
    public void releaseView() {
        if (actionButton != null) {
            actionButton.stop();
            actionButton.setVisibility(2);
            actionButton = null;
        }
    }

    /**
     * The countdown is the shorter of the video and the reward time, in whole seconds. A 12800 ms
     * video with rewardTime 30 gives 12; a 45000 ms video gives 30.
     */
    private void updateCountdown() {
        if (actionButton != null) {
            countdown = Math.min(actionButton.getDuration() / 1000, rewardTime);
        }
    }

    @Override
    public void onDestroy() {
        // Touch positions come from the ad view; without one, zeros are reported.
        double downX;
        double upX;
        double downY;
        if (adView != null) {
            downX = adView.getDownX();
            upX = adView.getUpX();
            downY = adView.getDownY();
        } else {
            downX = 0.0;
            upX = 0.0;
            downY = 0.0;
        }
        AdReporter.reportTouchInfo(adModel, sourceAppend, downX, upX, downY);
        // Cancelling by startTime clears any exposure still waiting in CountdownScheduler from
        // prepareVideoData.
        release();
        CountdownScheduler.getInstance().cancel(startTime);
        lightComponentHolder.destroyVideo();
        if (adContainer != null) {
            adContainer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key only shows a tip; leaving goes through the back and close template
        // actions.
        showTip();
    }

    @Override
    public void onPause() {
        if (actionButton != null) {
            actionButton.pause();
        }
        // The light component is muted as well as paused; onResume sets its mute from soundOn
        // again.
        lightComponentHolder.pauseVideo();
        lightComponentHolder.setMuted(true);
    }

    @Override
    public void onResume() {
        // Nothing restarts while a dialog is open or after a playback error. A pending resume
        // stops the player and seeks to lastPosition before starting. When the light component's
        // background is visible, that component resumes instead of the player.
        if (!dialogShowing && !playError) {
            NativeActionButton btn = actionButton;
            if (pendingResume && btn != null) {
                pendingResume = false;
                btn.stop();
                btn.seekTo(lastPosition);
            }

            if (!lightComponentHolder.isBackgroundVisible()) {
                if (btn != null) {
                    btn.start();
                }
            } else {
                lightComponentHolder.resume();
                lightComponentHolder.setMuted(!soundOn);
            }
        }
    }

    /**
     * byCompletion is stored for handleClose, and the player is paused only when the end page was
     * not reached by completion. With endCardDelay 3 the component first shows its end card or
     * click text, and the end card shows again after 3000 ms; with 0 it shows at once. Exceptions
     * are logged.
     */
    private void controlPlayback(boolean byCompletion, int endPageSource) {
        try {
            endCardByCompletion = byCompletion;
            if (!byCompletion) {
                if (actionButton != null) {
                    actionButton.pause();
                }
            }

            if (adView != null) {
                adView.pause();
            }

            LightComponentHolder holder = lightComponentHolder;
            if (holder != null) {
                if (endCardDelay > 0L) {
                    if (!componentError && componentReady) {
                        holder.showEndCard();
                    } else {
                        holder.showClickText();
                    }
                    hideEndCard();
                    lightComponentHolder.prepareEndPage();
                    lightComponentHolder.setEndPageSource(endPageSource);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lightComponentHolder.showEndCard();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideEndCard();
                    lightComponentHolder.prepareEndPage();
                    lightComponentHolder.setEndPageSource(endPageSource);
                    lightComponentHolder.showEndCard();
                }
            }
        } catch (Exception e) {
            String errorMsg = StringDecryptor.decryptString(new byte[]{}, 237) + e.getMessage();
            LogUtil.e(StringDecoder.decode(new byte[]{}, 142), errorMsg);
        }
    }

    private void openLandingPage(boolean isButtonAction, int clickArea) {
        String auto = StringDecoder.decode(new byte[]{}, 240);
        // hasJump is true only for non-button actions after an error or a completed video; the
        // close type is one of two fixed values, chosen by completion without error.
        boolean hasJump = !isButtonAction && (playError || completeReported);
        String closeType = completeReported && !playError ? StringDecoder.decode(new byte[]{}, 63) : auto;

        int position = actionButton == null ? (int) currentPosition : actionButton.getCurrentPosition();
        AdClickHelper.openAdDetail(hostActivity, adModel, false, false, backUrlInfo, sourceAppend, -1, 1, adPosition, hasJump, closeType, position, isButtonAction, clickArea);
    }

    /**
     * Notifies onAdClose, reports the close with the player position or 0, and picks a close type
     * from completion and playError for completed closes. It then cancels scheduled exposure,
     * releases playback and finishes the host when the context is an Activity.
     */
    public void closeAd(boolean isComplete) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        int currentposition;
        if (actionButton == null) {
            currentposition = 0;
        } else {
            currentposition = actionButton.getCurrentPosition();
        }
        if (!isComplete) {
            AdReporter.reportAdClose(adModel, sourceAppend, requestId, 1, currentposition, 7);
        } else {
            String videoPlayCloseType = StringDecryptor.decryptString(new byte[]{}, 152);
            if (completeReported && !playError) {
                videoPlayCloseType = StringDecryptor.decryptString(new byte[]{}, 237);
            }
            AdReporter.reportCloseWithType(adModel, sourceAppend, requestId, -1, currentposition, 16, videoPlayCloseType, -1, null);
        }

        CountdownScheduler.getInstance().cancel(startTime);
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Finds the title text and image in a fixed title group. When the icon is not in the disk
     * cache, the title is cut to 4 characters if it has Chinese or to 8 otherwise, then put in
     * front of the description. A 10-letter Latin title keeps its first 8 letters.
     */
    private void bindAdViews(ViewBase realv, AdModel adModel, Context activity) {
        ViewBase titleView = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 211));
        if (titleView != null) {
            ViewBase titleTV = titleView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 164));
            if (titleTV instanceof NativeText) {
                titleText = (NativeText) titleTV;
            }

            ViewBase titleIV = titleView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 105));
            if (titleIV instanceof NativeImage) {
                titleImage = (NativeImage) titleIV;
            }
        }

        String title = adModel.getTitle();
        String desc = adModel.getDescription();
        if (desc == null) {
            desc = "";
        }
        Bitmap iconBitmap = DiskCache.getInstance().getBitmap(adModel.getIconUrl());
        if (iconBitmap == null) {
            if (!TextUtils.isEmpty(title)) {
                if (CharUtil.hasChinese(title)) {
                    if (title.length() > 4) {
                        title = title.substring(0, 4);
                    }
                } else {
                    if (title.length() > 8) {
                        title = title.substring(0, 8);
                    }
                }
                desc = title + desc;
            }
        }

        updateTitleImage(desc, iconBitmap);

        ViewBase iconIVView = null;
        if (titleView != null) {
            iconIVView = titleView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 124));
        }

        if (iconIVView instanceof NativeImage) {
            NativeImage iconIV = (NativeImage) iconIVView;
            iconImage = iconIV;
            // The fallback icon from assets is used only when the template has no image source.
            if (com.vivo.advv.TextUtils.isEmpty(iconIV.getSrc())) {
                iconIV.setImageDrawable(BitmapUtils.loadAssetDrawable(activity, StringDecryptor.decryptString(new byte[]{}, 4)), true);
            }
        }

        lightComponentHolder.setCoverAndDesc(desc, iconBitmap);
    }

    /**
     * Order matters. Model and settings are stored first because bindContainer reads soundOn and
     * progressVisible, and its initDeepLink may override exposureMode. The interact type 1 with an
     * end-card type other than 1 gets the video dialog; all others get the default dialog.
     * startVideo on the light component runs last, after its listener is set.
     */
    @Override
    public void setAdData(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int adPosition, int templateId) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.requestId = adModel.getRequestId();
        this.adPosition = adPosition;
        selfRender = AdDataUtils.isSelfRender(adModel);
        if (adModel != null) {
            if (adModel.getAdSettings() != null && hostActivity != null) {
                if (adModel.getAdSettings().getInteractType() == 1 && adModel.getAdSettings().getEndCardType() != 1) {
                    mainView = new VideoActionDialog(hostActivity, adModel.getAdSettings().getEndCardConfig());
                } else {
                    mainView = new DefaultActionDialog(hostActivity);
                }
                soundOn = adModel.getAdSettings().isSoundOn();
            }
            if (mainView != null) {
                mainView.bindAd(adModel);
            }
        }

        // Taps stay blocked until the player is prepared, fails or passes the near-end delay.
        resetReady();
        AdSettings adSettings = adModel.getAdSettings();
        if (adSettings != null) {
            twoStepMode = AdClickHelper.getBit(adSettings.getInteractFlags(), 3) == 1;
            skipPercent = adSettings.getSkipShowPercent();
            freezeCheckInterval = adSettings.getFreezeCheckInterval();
            adSettings.getSkipDelay();
            rewardTime = adSettings.getRewardTime();
            endCardDelay = adSettings.getEndCardDelay();
            progressVisible = adSettings.isProgressVisible();
            exposureMode = adSettings.getExposureMode();
            soundOn = adSettings.isSoundOn();
        }
        lightComponentHolder.setData(adModel, sourceAppend, backUrlInfo, adPosition, templateId);
        bindContainer(adModel, null, hostActivity);
        lightComponentHolder.setSelfRender(selfRender);
        lightComponentHolder.setCompactMode(compactMode);
        lightComponentHolder.setMuted(!soundOn);
        if (actionButton != null) {
            actionButton.setSoundState(soundOn);
        }
        // In compact mode an error only clears hintPending. Otherwise it marks componentError and
        // sends one trace per listener. Only compact-mode clicks are reported, with -999
        // coordinates, zero offsets, scene 6 and area 1.
        lightComponentHolder.setVideoListener(new VideoListener() {

            private boolean reported = false;

            @Override
            public void onError(String message) {
                if (compactMode) {
                    hintPending = false;
                } else {
                    componentError = true;
                    if (!reported) {
                        AdReporter.reportTrace(RewardVideoView.this.adModel, StringDecoder.decode(new byte[]{}, 90), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onReady() {
                hintPending = true;
                componentReady = true;
            }

            @Override
            public void onClick(int actionType, boolean isAutoPlay, AdEnums.ClickMode clickMode) {
                if (compactMode) {
                    AdClickInfo adClickInfo = new AdClickInfo()
                            .setRawX(-999)
                            .setRawY(-999)
                            .setX(-999)
                            .setY(-999)
                            .setOffsetX(0.0)
                            .setOffsetY(0.0)
                            .setClickScene(6)
                            .setClickArea(1)
                            .setClickMode(clickMode);
                    reportAdEvent(adClickInfo, false, "", -1);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });

        // Starts the light component's own video after all of its data and settings are in place.
        lightComponentHolder.startVideo();
    }

    /**
     * Runs only while the host Activity is not finishing. Click type 2 becomes a direct jump, the
     * coordinates come from the last dispatched touch, and the event is reported with landing-page
     * type -2.
     */
    private void openDeepLink(AdClickInfo adClickInfo) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                boolean isDirectJump = adClickInfo.clickType == 2;
                adClickInfo.setSourceAppend(sourceAppend)
                        .setRequestId(requestId)
                        .setBackUrlInfo(backUrlInfo)
                        .setAdType(1)
                        .setAdPosition(adPosition)
                        .setRawX(touchRawX)
                        .setRawY(touchRawY)
                        .setOffsetY(0.0)
                        .setOffsetX(0.0)
                        .setDirectJump(isDirectJump);
                AdDownloadHelper.handleDeepLinkClick(context, adModel, adClickInfo);
                reportAdEvent(adClickInfo, false, StringDecryptor.decryptString(new byte[]{}, 132), -2);
            }
        }
    }

    /**
     * Looks up each template part by a fixed name; a part that is missing or of another type is
     * skipped. The end card starts visible, the player gets autostart, cover, video id, progress
     * and sound settings, and the other bind methods fill the text, rating and info views.
     */
    private void bindContainer(AdModel adModel, AdParams params, Context activity) {
        if (params != null) {
            sourceAppend = params.getSourceAppend();
        }
        if (params != null) {
            params.getVideoPolicy();
        }
        View contract = adContainer.getContainerView();
        if (contract instanceof IContainer) {
            ViewBase realv = ((IContainer) contract).getVirtualView();
            if (realv != null) {
                endCardView = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 78));
                if (endCardView != null) {
                    endCardView.setVisibility(1);
                }

                lightComponentHolder.bindViews(this, realv);

                ViewBase actionView = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 211));
                if (actionView instanceof NativeActionButton) {
                    NativeActionButton nativeActionButton = (NativeActionButton) actionView;
                    actionButton = nativeActionButton;
                    nativeActionButton.setAutoStart(true);
                    AdImageInfo imgInfo = adModel.getMediaInfo();
                    if (imgInfo != null) {
                        nativeActionButton.setCoverUrl(imgInfo.getPreviewUrl());
                        nativeActionButton.setVideoId(imgInfo.getVideoId());
                    }
                    nativeActionButton.setVideoId(adModel.getAdId());
                    nativeActionButton.setCoverUrl(adModel.getMaterialId());
                    if (!progressVisible) {
                        nativeActionButton.setProgressVisible(false);
                    }
                    nativeActionButton.setShowControl(true);
                    nativeActionButton.setSoundState(soundOn);
                }
                // Only ad style 4 uses the sound switcher. Other styles hide it.
                boolean isDwAd = AdTypeUtil.getAdStyle(adModel) == 4;

                ViewBase buttonView = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 125));
                if (buttonView instanceof NativeImageSwitcher) {
                    NativeImageSwitcher nativeImageSwitcher = (NativeImageSwitcher) buttonView;
                    this.buttonView = nativeImageSwitcher;
                    if (isDwAd) {
                        String onImage = nativeImageSwitcher.getFirstFrameSrc();
                        String offImage = this.buttonView.getSecondFrameSrc();
                        // If either frame source is empty, both fall back to fixed asset names;
                        // frames are replaced only when both bitmaps load.
                        if (com.vivo.advv.TextUtils.isEmpty(onImage) || com.vivo.advv.TextUtils.isEmpty(offImage)) {
                            onImage = StringDecryptor.decryptString(new byte[]{}, 145);
                            offImage = StringDecryptor.decryptString(new byte[]{}, 199);
                        }
                        Bitmap bitmap = BitmapUtils.loadAssetBitmap(activity, onImage);
                        Bitmap bitmap2 = BitmapUtils.loadAssetBitmap(activity, offImage);
                        if (bitmap != null && bitmap2 != null) {
                            this.buttonView.setFrames(new Bitmap[]{bitmap, bitmap2});
                        }
                        if (soundOn) {
                            this.buttonView.showFirstFrame();
                        } else {
                            this.buttonView.showSecondFrame();
                        }
                    } else {
                        buttonView.setVisibility(2);
                    }
                }
                bindAdViews(realv, adModel, activity);
                bindButtonViews(realv);
                bindInfoViews(realv, adModel);
                bindRatingViews(realv, adModel, activity);
                lightComponentHolder.bindData(activity);
                ViewBase textBar = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 150));
                if (textBar instanceof NativeTextView) {
                    textView = (NativeTextView) textBar;
                    textView.bindAdModel(adModel);
                }
                lightComponentHolder.updateViews();

                ViewBase viewBase = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 103));
                // The ad view supplies the reportId sent with clicks, and sends its click
                // callbacks back here through AdCallback.
                if (viewBase instanceof NativeAdView) {
                    adView = (NativeAdView) viewBase;
                    reportId = adView.getReportId();
                    adView.setAdCallback(this);
                    ViewBase front = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 25));
                    adView.bind(this.adModel, front);
                }
            }
            // The view is registered for events, added and started only when the container has a
            // VafContext; without one nothing is shown or played.
            if (adContainer != null) {
                VafContext vafContext = adContainer.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(contract);
                    initDeepLink(adModel);
                }
            }
        }
    }

    /**
     * Code 505 goes through handleClickAction and then grants the reward, so a dialog click counts
     * as earning it. Other codes take the deep-link path. onAdClick fires in both cases.
     */
    public void onSecondaryClick(int x, int y, int actionType, AdModel model, AdEnums.ClickMode clickMode) {
        boolean isAutoDownload = AppInstallUtil.shouldAutoDownload(model);
        if (actionType == 505) {
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setAutoDownload(isAutoDownload)
                    .setClickScene(4)
                    .setClickSource(1)
                    .setClickArea(1)
                    .setX(x)
                    .setY(y)
                    .setClickMode(clickMode);
            handleClickAction(adClickInfo, false, actionType, clickListener);
            verifyReward();
        } else {
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setAutoDownload(isAutoDownload)
                    .setClickScene(4)
                    .setClickSource(1)
                    .setClickArea(1)
                    .setX(x)
                    .setY(y)
                    .setClickMode(clickMode);
            openDeepLink(adClickInfo);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /**
     * Marks the end as handled and drops the player. With no end-page URL, self-rendered ads show
     * the end page, deep-link ads open the landing page and close, and the rest hide the end card
     * and show the component background. With a URL, the ad page opens and the view closes without
     * completion.
     */
    private void handleAdAction(AdModel adModel) {
        if (adView != null) {
            adView.stop();
        }

        endHandled = true;
        if (TextUtils.isEmpty(adModel.getEndPageUrl())) {
            releaseView();
            if (selfRender) {
                controlPlayback(true, 2);
            } else if (adModel.isDeepLinkAd()) {
                openLandingPage(true, 2);
                closeAd(true);
            } else {
                if (endCardView != null) {
                    endCardView.setVisibility(2);
                }
                lightComponentHolder.showBackground();

                AdReporter.reportTrace(adModel, StringDecryptor.decryptString(new byte[]{}, 133), this.sourceAppend, "");
            }
        } else {
            releaseView();
            AdClickHelper.openAdPage(getContext(), adModel, false, false, backUrlInfo, this.sourceAppend, -1, 1, adPosition, false, "", -1, false);
            closeAdDefault();
        }
    }

    /**
     * The skip text, divider and countdown all start hidden; onVideoPrepared, onProgress and
     * onVideoError decide when they appear. An empty skip text gets a fixed default.
     */
    private void bindButtonViews(ViewBase realView) {
        ViewBase skipV = realView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 251));
        if (skipV instanceof NativeText) {
            skipV.setVisibility(2);
            skipText = (NativeText) skipV;
            if (com.vivo.advv.TextUtils.isEmpty(skipText.getText())) {
                skipText.setText(StringDecryptor.decryptString(new byte[]{}, 35));
            }
        }

        ViewBase line = realView.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 3));
        if (line instanceof NativeLine) {
            line.setVisibility(2);
            dividerLine = (NativeLine) line;
        }

        //读秒文字
        ViewBase countdownTV = realView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 110));
        if (countdownTV instanceof NativeText) {
            countdownTV.setVisibility(2);
            countdownText = (NativeText) countdownTV;
        }
    }

    /**
     * A missing bitmap hides the title image instead of leaving it blank; empty text leaves the
     * template's title unchanged.
     */
    public void updateTitleImage(String text, Bitmap bitmap) {
        if (bitmap != null) {
            if (titleImage != null) {
                titleImage.setBitmap(bitmap);
            }
        } else if (titleImage != null) {
            titleImage.setVisibility(2);
        }

        if (titleText != null && !TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Ratings are clamped to 4 to 5, so 3.2 shows as 4 and 5.6 as 5. Texts are filled only when
     * the template left them empty, and all five views are hidden when the model has no app info.
     */
    private void bindRatingViews(ViewBase realv, AdModel adModel, Context activity) {
        AdAppInfo adAppInfo = adModel.getAppInfo();
        ViewBase ratingV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 11));
        ViewBase ratingNumV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 22));
        ViewBase ratingLabelV = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 145));
        ViewBase downloadCountV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 154));
        ViewBase appTagV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 184));
        if (adAppInfo != null) {
            float rating;
            if (adAppInfo != null) {
                rating = adAppInfo.getScore();
                if (rating < 4) {
                    rating = 4;
                }
                if (rating > 5) {
                    rating = 5;
                }
            } else {
                rating = 4;
            }
            if (ratingV instanceof RatingView) {
                ((RatingView) ratingV).setRating(rating);
            }

            if (ratingNumV instanceof NativeText) {
                NativeText ratingText = (NativeText) ratingNumV;
                if (com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                    ratingText.setText(String.valueOf(rating));
                }
            }

            if (downloadCountV instanceof NativeText) {
                NativeText downloadCountText = (NativeText) downloadCountV;
                if (com.vivo.advv.TextUtils.isEmpty(downloadCountText.getText())) {
                    String downloadCountStr = adAppInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCountStr)) {
                        // The download count gets a fixed suffix and is written only when the
                        // count is non-empty.
                        downloadCountText.setText(downloadCountStr + StringDecryptor.decryptString(new byte[]{}, 67));
                    }
                }
            }

            if (appTagV instanceof NativeImage) {
                NativeImage iconTag = (NativeImage) appTagV;
                if (com.vivo.advv.TextUtils.isEmpty(iconTag.getSrc())) {
                    iconTag.setImageDrawable(BitmapUtils.loadAssetDrawable(activity, StringDecryptor.decryptString(new byte[]{}, 84)), true);
                }
            }
        } else {
            if (ratingV != null) {
                ratingV.setVisibility(2);
            }
            if (ratingNumV != null) {
                ratingNumV.setVisibility(2);
            }
            if (ratingLabelV != null) {
                ratingLabelV.setVisibility(2);
            }
            if (downloadCountV != null) {
                downloadCountV.setVisibility(2);
            }
            if (appTagV != null) {
                appTagV.setVisibility(2);
            }
        }
    }

    /**
     * The player gets its callback, resumes and plays only when the media info has a non-empty
     * video URL and a player was found.
     */
    private void initDeepLink(AdModel adModel) {
        AdImageInfo adImageInfo = adModel.getMediaInfo();
        deepLink = "";
        if (adImageInfo != null) {
            deepLink = adImageInfo.getVideoUrl();
            NativeActionButton btn = actionButton;
            if (!TextUtils.isEmpty(deepLink) && btn != null) {
                btn.setCoverUrl(adImageInfo.getPreviewUrl());
                btn.setVideoId(adImageInfo.getVideoId());
                btn.setVideoId(adModel.getAdId());
                btn.setCoverUrl(adModel.getMaterialId());
                btn.setSoundState(soundOn);
                btn.setMediaCallback(videoListener);
                btn.resume();
                btn.play();
            }
        }
        // Any ad type other than 9, or a missing video URL, forces exposure mode 0, whatever the
        // settings said.
        if (adModel.getAdType() != 9 || TextUtils.isEmpty(deepLink)) {
            exposureMode = 0;
        }
    }

    /**
     * All six app-info views are hidden when AdValidator rejects the model. Otherwise only views
     * the template left empty are filled; the size is divided by 1024 with integer division, so
     * 20990 shows as 20.
     */
    private void bindInfoViews(ViewBase realv, AdModel adModel) {
        ViewBase appNameV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 129));
        ViewBase developerNameV = realv.findViewBaseByName(StringDecryptor.decryptString(new byte[]{}, 162));
        ViewBase appSizeV = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 96));
        ViewBase staticTextV = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 95));
        ViewBase hintTextV = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 135));
        ViewBase appIntroV = realv.findViewBaseByName(StringDecoder.decode(new byte[]{}, 1));
        if (!AdValidator.isAppInfoValid(adModel)) {
            if (appNameV != null) {
                appNameV.setVisibility(2);
            }
            if (developerNameV != null) {
                developerNameV.setVisibility(2);
            }
            if (appSizeV != null) {
                appSizeV.setVisibility(2);
            }
            if (staticTextV != null) {
                staticTextV.setVisibility(2);
            }
            if (hintTextV != null) {
                hintTextV.setVisibility(2);
            }
            if (appIntroV != null) {
                appIntroV.setVisibility(2);
            }
        } else {
            AdAppInfo adAppInfo = adModel.getAppInfo();
            if (appNameV instanceof NativeText) {
                NativeText appName = (NativeText) appNameV;
                if (com.vivo.advv.TextUtils.isEmpty(appName.getText())) {
                    appName.setText(adAppInfo.getAppName());
                }
            }

            if (developerNameV instanceof NativeText) {
                NativeText developerName = (NativeText) developerNameV;
                if (com.vivo.advv.TextUtils.isEmpty(developerName.getText())) {
                    developerName.setText(StringDecryptor.decryptString(new byte[]{}, 15) + adAppInfo.getDeveloper());
                }
            }

            if (appSizeV instanceof NativeText) {
                NativeText appSize = (NativeText) appSizeV;
                if (com.vivo.advv.TextUtils.isEmpty(appSize.getText())) {
                    appSize.setText(adAppInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 191));
                }
            }

            if (staticTextV instanceof NativeText) {
                NativeText staticText = (NativeText) staticTextV;
                if (com.vivo.advv.TextUtils.isEmpty(staticText.getText())) {
                    staticText.setText(StringDecoder.decode(new byte[]{}, 212));
                }
            }

            if (hintTextV instanceof NativeText) {
                NativeText hintText = (NativeText) hintTextV;
                if (com.vivo.advv.TextUtils.isEmpty(hintText.getText())) {
                    hintText.setText(StringDecoder.decode(new byte[]{}, 68));
                }
            }

            if (appIntroV instanceof NativeText) {
                NativeText appIntroduction = (NativeText) appIntroV;
                if (com.vivo.advv.TextUtils.isEmpty(appIntroduction.getText())) {
                    appIntroduction.setText(adAppInfo.getDescription());
                }
            }
        }
    }

    /**
     * A new popup is built on every call and shown only if it is not already showing.
     */
    private void showAdInfoDialog(int infoType) {
        if (adModel == null) {
            return;
        }
        rewardDialog = new AdPopupView(getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            rewardDialog.setPopupListener(dialogListener);
        }
        if (rewardDialog != null && !rewardDialog.isShowing()) {
            rewardDialog.show(infoType);
        }
    }

    /**
     * Runs only while the host Activity is not finishing; click type 2 becomes a direct jump, and
     * the report carries the dialog action code as its landing-page type.
     */
    private void handleClickAction(AdClickInfo adClickInfo, boolean isReportDownloadError, int landingPageOpenType, AdDownloadHelper.Listener listener) {
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                boolean isDirectJump = adClickInfo.clickType == 2;
                adClickInfo.setSourceAppend(sourceAppend)
                        .setRequestId(requestId)
                        .setBackUrlInfo(backUrlInfo)
                        .setAdType(1)
                        .setAdPosition(adPosition)
                        .setDirectJump(isDirectJump);
                AdDownloadHelper.handleClick(context, adModel, adClickInfo, listener);
                reportAdEvent(adClickInfo, isReportDownloadError, "", landingPageOpenType);
            }
        }
    }

    /**
     * Code 503 is a creative click with source and area 1 that also grants the reward. Any other
     * code takes the deep-link path with source and area 2.
     */
    public void onPrimaryClick(int x, int y, int actionType, AdModel model, AdEnums.ClickMode clickMode) {
        boolean isAutoDownload = AppInstallUtil.shouldAutoDownloadCreative(model);
        if (actionType == 503) {
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setX(x)
                    .setY(y)
                    .setClickScene(4)
                    .setClickSource(1)
                    .setClickArea(1)
                    .setClickMode(clickMode)
                    .setAutoDownload(isAutoDownload);
            handleClickAction(adClickInfo, false, actionType, clickListener);
            verifyReward();
        } else {
            AdClickInfo adClickInfo = new AdClickInfo()
                    .setX(x)
                    .setY(y)
                    .setClickScene(4)
                    .setClickSource(2)
                    .setClickArea(2)
                    .setClickMode(clickMode)
                    .setAutoDownload(isAutoDownload);
            openDeepLink(adClickInfo);
        }
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    public void showHint(String text) {
        if (tipView != null) {
            tipView.show(text);
        }
    }

    public void updateCountdownText(long totalTime, long pastTime) {
        // Negative inputs are ignored. The text shows the seconds left, so total 15 with 4 passed
        // shows 11, and the view is made visible on each update.
        if (totalTime >= 0 && pastTime >= 0) {
            if (countdownText != null) {
                if (countdownText.getVisibility() != 1) {
                    countdownText.setVisibility(1);
                }
                countdownText.setText(StringDecoder.decode(new byte[]{}, 209) + (totalTime - pastTime) + StringDecryptor.decryptString(new byte[]{}, 102));
            }
        }
    }

    /**
     * Taps, gestures and config clicks from the ad view all go through handleAdClick; config
     * clicks carry -999 coordinates and read their parameter through LayoutUtils.
     */
    @Override
    public void onViewClick(ViewBase viewBase, boolean b, String actionparam, int rawX, int rawY, int x, int y) {
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setClickMode(AdEnums.ClickMode.TAP);
        handleAdClick(null, adClickInfo, actionparam, reportId, clickListener);
    }

    @Override
    public void onGestureClick(ViewBase viewBase, boolean b, String actionparam, int actionType, double value, int rawX, int rawY, int x, int y) {
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setClickMode(AdEnums.ClickMode.GESTURE);
        handleAdClick(null, adClickInfo, actionparam, reportId, clickListener);
    }

    @Override
    public void onConfigClick(ViewBase viewBase, AdConfig adConfig, boolean b) {
        String valueString = LayoutUtils.getActionParamValue(viewBase);
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setClickMode(AdEnums.ClickMode.GESTURE);
        handleAdClick(adConfig, adClickInfo, valueString, reportId, clickListener);
    }

    /**
     * onAdClick fires before the Activity check, so the listener hears about the click even if the
     * host is finishing and no download or report follows.
     */
    private void handleAdClick(AdConfig adConfig, AdClickInfo adClickInfo, String actionparam, String reportId, AdDownloadHelper.Listener listener) {
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                adClickInfo.setClickScene(-1)
                        .setClickSource(-1)
                        .setSourceAppend(sourceAppend)
                        .setRequestId(requestId)
                        .setBackUrlInfo(backUrlInfo)
                        .setAdType(1)
                        .setAdPosition(adPosition)
                        .setDirectJump(false);
                downloadId = AdDownloadHelper.handleClick(context, adModel, adClickInfo, listener);
                reportClickEvent(adConfig, adClickInfo, actionparam, "", -1, reportId);
            }
        }
    }

    /**
     * Sends the click event with -999 for the four unused coordinates, then the click report with
     * the stored download id, and marks the scheduled exposure as clicked.
     */
    public void reportClickEvent(AdConfig adConfig, AdClickInfo adClickInfo,
                                 String actionparam, String from, int landingPageOpenType, String reportId) {
        AdExposureReporter.reportClickEvent(adModel, AdEnums.AdEventType.CLICK,
                adClickInfo.rawX, adClickInfo.rawY, adClickInfo.x, adClickInfo.y,
                -999, -999, -999, -999, adConfig, sourceAppend, adClickInfo.clickMode);
        adClickInfo.setSourceAppend(sourceAppend)
                .setDownloadId(downloadId)
                .setRequestId(requestId).setAdType(1);
        AdReporter.reportClick(adModel, adClickInfo, actionparam, String.valueOf(SdkVersion.CODE), from,
                landingPageOpenType, reportId);
        CountdownScheduler.getInstance().markClicked(startTime);
    }

    public void reportAdEvent(AdClickInfo adClickInfo, boolean isReportDownloadError, String from, int landingPageOpenType) {
        AdConfig adConfig = new AdConfig(adModel.getInteractInfo());
        adConfig.setOffsetX(adClickInfo.offsetX);
        adConfig.setOffsetY(adClickInfo.offsetY);
        AdExposureReporter.reportClickEvent(adModel, AdEnums.AdEventType.CLICK,
                adClickInfo.rawX, adClickInfo.rawY, adClickInfo.x, adClickInfo.y,
                -999, -999, -999, -999, adConfig, sourceAppend, adClickInfo.clickMode);

        AdModel adModel = this.adModel;
        Map<String, String> extraMap = new HashMap<>();
        // Market entries are built only for types 3, 4, 503 and 505 when interact type is 1 and a
        // first policy exists. Codes 503 and 505 store "10" when the level is 10 or more, so 12
        // gives "10"; types 3 and 4 store any positive level as is.
        if ((landingPageOpenType == 3
                || landingPageOpenType == 4
                || landingPageOpenType == 505
                || landingPageOpenType == 503) &&
                adModel != null && adModel.getAdSettings() != null && adModel.getAdSettings().getInteractType() == 1) {
            List<AdPolicy> adPolicyList = adModel.getAdSettings().getPolicies();
            if (adPolicyList != null && adPolicyList.size() > 0) {
                AdPolicy adPolicy = adPolicyList.get(0);
                if (adPolicy != null) {
                    int allowToMarket = adPolicy.getMarketLevel();
                    if (landingPageOpenType == 505 || landingPageOpenType == 503) {
                        if (allowToMarket >= 10) {
                            String allowToMarketStr = String.valueOf(10);
                            extraMap.put(StringDecryptor.decryptString(new byte[]{}, 14), allowToMarketStr);
                        }
                    } else {
                        if (allowToMarket > 0) {
                            String allowToMarketStr = String.valueOf(allowToMarket);
                            extraMap.put(StringDecryptor.decryptString(new byte[]{}, 143), allowToMarketStr);
                        }
                    }
                }
            }
        }

        // Code 505 adds a fixed entry of 0 and code 503 a different fixed entry of 1.
        if (landingPageOpenType == 505) {
            String openInMarket = String.valueOf(0);
            extraMap.put(StringDecoder.decode(new byte[]{}, 204), openInMarket);
        } else if (landingPageOpenType == 503) {
            String closeInDp = String.valueOf(1);
            extraMap.put(StringDecryptor.decryptString(new byte[]{}, 43), closeInDp);
        }
        adClickInfo.setDownloadId(downloadId)
                .setSourceAppend(sourceAppend)
                .setRequestId(requestId)
                .setAdType(1);
        AdReporter.reportClickResult(this.adModel, -1, adClickInfo, String.valueOf(SdkVersion.CODE), isReportDownloadError, from, -999);
        CountdownScheduler.getInstance().markClicked(startTime);
    }

    @Override
    public void onStart() {
    }
}
