/*
 * Loads native ads through the Vivo SDK for AdData requests and ties the resulting views into the
 * host layout. loadAD delays only the very first request when less than three seconds have passed
 * since SDK init, and loadNativeAD starts the SDK call with an AdLoadHandler that later fills
 * mNativeBeans. When a layout is ready, registerView wraps it in a VivoNativeAdContainer and
 * registers that container with the stored response, tracking one video view in tVideoView. That
 * video view is paused, restarted and released by the lifecycle methods and closeMsg. An activity
 * callback restarts it when the activity recorded at registration resumes.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.yx.jjgtb.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdData;
import ad.core.AdManager2;
import ad.sdk.core.AdSdkManager;
import ad.view.AdView;
import ad.view.helper.VivoAdInitializer;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.toast.ViewUtils;

public class NativeAdManager {
    private static final String TAG = null;
    /**
     * AdView per AdData id, written by AdLoadHandler after binding and removed on close or
     * timeout; package-private so the handlers can reach it.
     */
    SparseArray<AdView> mNativeBeans = new SparseArray<>();
    /**
     * View per AdData id; it is cleared here and by AdCloseHandler, while nothing in this class
     * adds to it.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * AdData per id for video registrations, added in registerView and removed on timeout.
     */
    private SparseArray<AdData> msgParams = new SparseArray<>();
    /**
     * The most recently registered video view; pause, resume, close and destroy all act on this
     * single view.
     */
    private NativeVideoView tVideoView;
    /**
     * Captured at each registerView so the lifecycle callback only reacts to that activity.
     */
    private Activity currentActivity;
    /**
     * Lets only the first loadAD call wait for the SDK init window.
     */
    private boolean isFirstTime = true;
    private int plaqueWidth = -1;
    /**
     * Set after layout from the container's contents, and decides whether onResume pauses before
     * starting.
     */
    public boolean isQQVideo;

    /**
     * Needs the SDK manager's application to be available at construction, since the lifecycle
     * callback is registered on it here.
     */
    public NativeAdManager() {
        AdSdkManager.getSharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            public void onActivityStarted(@NonNull Activity activity) {
            }

            // Video resumes only when the resumed activity is the one recorded at the last
            // registerView; other activities are ignored.
            public void onActivityResumed(@NonNull Activity activity) {
                if (currentActivity != null && currentActivity == activity) {
                    onResume();
                }
            }

            public void onActivityPaused(@NonNull Activity activity) {
            }

            public void onActivityStopped(@NonNull Activity activity) {
            }

            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    final void registerView(ViewGroup mContainer, List<View> clickViews, AdData sceneAd, ViewGroup.LayoutParams layoutParams, AdView ad) {
        // Relies on AdLoadHandler having stored the NativeResponse as the AdView's tag.
        NativeResponse originAd = (NativeResponse)ad.getTag();
        if (originAd == null) {
            sceneAd.onRegisterError(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decode(new byte[]{}, 245), "", "");
            return;
        }
        this.currentActivity = AdManager2.getManager().getCurrentActivity();
        VivoNativeAdContainer myAdContainer = new VivoNativeAdContainer(AdSdkManager.getSharedInstance().getApplication());
        ViewGroup parent = (ViewGroup)mContainer.getParent();
        // With a parent, the ad container takes the layout's place in the parent, using the given
        // params or the layout's own, and the layout goes inside it at wrap-content size.
        if (parent != null) {
            if (layoutParams == null) {
                layoutParams = mContainer.getLayoutParams();
            }

            parent.removeView(mContainer);
            parent.addView(myAdContainer, layoutParams);
            myAdContainer.addView(mContainer, new ViewGroup.LayoutParams(-2, -2));
        } else {
            // Move the container's children into the ad container, which then becomes the only child
            List<View> subViewList = new ArrayList<>();
            List<ViewGroup.LayoutParams> subParamsList = new ArrayList<>();

            int i;
            // Children are collected before any removal because removing them inside this loop
            // would shift the indexes.
            for(i = 0; i < mContainer.getChildCount(); ++i) {
                subViewList.add(mContainer.getChildAt(i));
                subParamsList.add(mContainer.getChildAt(i).getLayoutParams());
            }

            // A child that fails to move is logged and skipped, and the rest still move with their
            // original params.
            for(i = 0; i < subViewList.size(); ++i) {
                try {
                    View v = (View)subViewList.get(i);
                    mContainer.removeView(v);
                    myAdContainer.addView(v, (ViewGroup.LayoutParams)subParamsList.get(i));
                } catch (Exception e) {
                    Logger.debugTagged(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 111) + e.getMessage());
                }
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is CENTER, so the ad
            // container fills the width and sits centered.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = 17;
            mContainer.addView(myAdContainer, params);
        }

        String adType = ad.getAdType();
        // Only one ad type takes the video path, and then only when the AdView actually holds a
        // video view.
        if (adType == StringDecoder.decode(new byte[]{}, 250)) {
            NativeVideoView videoView = (NativeVideoView)ad.getView();
            if (videoView != null) {
                this.tVideoView = videoView;
                // The check runs once after the first layout pass, then removes itself.
                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // isQQVideo is set only when the container has children and holds a view
                        // with this id; otherwise it keeps its last value.
                        View qqVideo = myAdContainer.findViewById(R.id.aj4);
                        if (myAdContainer.getChildCount() > 0 && qqVideo != null) {
                            // The result depends on whether the first child's class name contains
                            // a given string.
                            if (myAdContainer.getChildAt(0).getClass().getName().contains(StringDecoder.decode(new byte[]{}, 250))) {
                                isQQVideo = true;
                            } else {
                                isQQVideo = false;
                            }
                        }

                    }
                });
                msgParams.put(sceneAd.getId(), sceneAd);
                // Video ads pass the video view as a third argument; every other case registers
                // with the container alone.
                originAd.registerView(myAdContainer, myAdContainer, videoView);
            } else {
                originAd.registerView(myAdContainer, myAdContainer);
            }
        } else {
            originAd.registerView(myAdContainer, myAdContainer);
        }

    }

    /**
     * Drops every cached entry for the timed-out id and detaches its stored view.
     */
    public void clearTimeOutAd(AdData adData) {
        int id = adData.getId();
        this.mNativeBeans.remove(id);
        this.msgParams.remove(id);
        // Detaching comes before removal because the view is looked up from the same map.
        ViewUtils.detachView((View)this.mNativeViews.get(id));
        this.mNativeViews.remove(adData.getId());
    }

    /**
     * adData is not read; the close acts on the single tracked video view, whichever ad closed.
     */
    public void closeMsg(AdData adData) {
        if (this.tVideoView != null) {
            this.tVideoView.pause();
            this.tVideoView.release();
            // Cleared so later pause, resume and destroy calls do nothing until another video
            // registers.
            this.tVideoView = null;
            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 155));
        }

        this.isQQVideo = false;
    }

    public void loadAD(AdData adData) {
        Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 226), StringDecryptor.decode(new byte[]{}, 32) + adData.getId() + StringDecryptor.decode(new byte[]{}, 17) + adData.getRequestInfo());
        if (this.isFirstTime) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decode(new byte[]{}, 181));
            // The flag flips before timing, so later calls never wait, even while the first is
            // still pending.
            this.isFirstTime = false;
            // The first load waits until three seconds have passed since SDK init
            long interval = System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime();
            // For example, init 1200 ms ago gives an 1800 ms delay, while an interval of 0 or
            // less, or of 3000 or more, loads at once.
            if (interval < 3000L && interval > 0L) {
                ThreadUtils2.postMainDelayed(new Runnable() {
                    public void run() {
                        Logger.debug(StringDecryptor.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 55));
                        loadNativeAD(adData);
                    }
                }, 3000L - interval);
                return;
            }
        }

        this.loadNativeAD(adData);
    }

    public void loadNativeAD(AdData sceneAd) {
        // A specific value of one request param stops the load silently, with no error reported to
        // the AdData.
        String exp = sceneAd.getParam(StringDecryptor.decode(new byte[]{}, 151));
        if (TextUtils.equals(exp, StringDecoder.decode(new byte[]{}, 239))) {
            return;
        }

        Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 12) + sceneAd.getId() + StringDecoder.decode(new byte[]{}, 141) + sceneAd.getRequestInfo());
        // Each request gets a new SDK ad and handler, built on the SDK manager's activity rather
        // than the current activity.
        VivoNativeAd vivoNativeAd = new VivoNativeAd(AdSdkManager.getSharedInstance().getActivity(), (new NativeAdParams.Builder(sceneAd.getPosId())).build(), new AdLoadHandler(this, sceneAd));
        vivoNativeAd.loadAd();
    }

    public void onDestroy() {
        if (this.tVideoView != null) {
            // Releases the video without clearing tVideoView, unlike closeMsg.
            this.tVideoView.release();
            this.isQQVideo = false;
        }

    }

    public void onPause() {
        if (this.tVideoView != null) {
            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 248));
            this.tVideoView.pause();
        }

    }

    public void onResume() {
        if (this.tVideoView != null) {
            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 142) + this.isQQVideo);

            try {
                // When isQQVideo is false the video is paused before start; when true, start is
                // called directly. Any Throwable is printed and ignored.
                if (!this.isQQVideo) {
                    this.tVideoView.pause();
                }

                this.tVideoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
