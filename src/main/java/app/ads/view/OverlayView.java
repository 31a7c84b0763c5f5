/*
 * An abstract FrameLayout base for ad overlays. The constructors keep the AdView and its session,
 * and call the subclass's initLayout only when both exist. Subclasses supply layout, loading and
 * rendering through the abstract methods, and bindData passes to renderAd only when a session
 * exists and the view has no parent. dismiss tears the overlay down, and in mode 1 it also
 * notifies the listener, reports the close, and releases the AdView. onDisplay calls dismiss(1),
 * and onClick closes the ad through the dispatcher after a delay.
 */
package app.ads.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.NativeAdDispatcher;
import ad.view.AdLayout;
import ad.view.AdView;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.toast.ViewUtils;

public abstract class OverlayView extends FrameLayout implements AdEventListener {
    public OverlayView(@NonNull Context context, AdView props) {
        this(context, null, props);
    }

    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, AdView props) {
        this(context, attrs, 0, props);
    }

    /**
     * props is stored before the null check, so it is kept even without a session. When props or
     * its session is null, trackid stays null and initLayout never runs, and bindData will then
     * refuse to render.
     */
    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdView props) {
        super(context, attrs, defStyleAttr);
        this.props = props;
        if(props == null || props.getAdSession() == null){return;}
        this.props = props;
        this.trackid = props.getAdSession();
        // 添加子视图
        initLayout();
    }
    public AdView props;
    public boolean x_close;
    public List<AdView> childs;
    public AdCloseListener callback;
    public AdData trackid;
    /**
     * An animation that dismiss cancels and clears before the views are removed.
     */
    public Animator x;
    public List<AdData> listchild;
    public Bitmap bitmap;
    /**
     * Views tracked by subclasses; dismiss clears this list after removing all children.
     */
    public List<View> vsel = new ArrayList<>();

    public abstract void initLayout();
    public abstract void attachController(AdLayout trackid);
    public abstract void prepare(AdContainer ad_guid);
    public abstract void renderAd(AdContainer ad);
    public abstract void setBitmap(Bitmap mp);
    public abstract boolean isLoaded();
    public abstract void addChildView(View vs);
    public abstract String getPlacementId();
    public abstract void attachAd(AdContainer ad, String adId);
    public AdLayout.Builder adParams;

    @Override
    public void onDisplay() {
        dismiss(1);
    }

    @Override
    public void setCloseListener(AdCloseListener ln) {
        callback = ln;
    }

    /**
     * Mode 1 is a full close. Any other value only stops the animation, removes the views and
     * drops the bitmap reference, and it keeps the callback, session and props.
     */
    public void dismiss(int mode) {
        // Each cleanup stage has its own try, so a failure is logged and the later stages still
        // run.
        try{
            if(x!=null){
                x.cancel();
                x = null;
            }
        }catch (Exception e){
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 0x56), StringDecryptor.decryptString(new byte[]{}, 0xa5), e);
        }
        try{
            removeAllViews();
            ViewUtils.removeFromParent(this);
            vsel.clear();
        }catch (Exception e){
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 0xed), StringDecryptor.decryptString(new byte[]{}, 0xbd), e);
        }
        // Only the reference is dropped; the bitmap itself is not recycled here.
        if(bitmap!=null && !bitmap.isRecycled()){
            bitmap = null;
        }
        if (mode == 1) {
            try{
                if (callback != null) {
                    callback.onClose();
                }
                if (trackid != null) {
                    // A session whose id is -1 has no dispatcher entry to notify. Its close is
                    // reported directly, three times, each with a session property, a different
                    // close constant and the session payload.
                    if(trackid.getId()!=-1){
                        trackid.notifyClosed();
                    }else{
                        AdData.report(trackid.getProperty(StringDecryptor.decryptString(new byte[]{}, 0xa3)), AdData.AdConstants.CLOSE_PRIMARY, trackid.getPayload());
                        AdData.report(trackid.getProperty(StringDecoder.decode(new byte[]{}, 0xa5)), AdData.AdConstants.CLOSE_SECONDARY, trackid.getPayload());
                        AdData.report(trackid.getProperty(StringDecoder.decode(new byte[]{}, 0x24)), AdData.AdConstants.CLOSE_TERTIARY, trackid.getPayload());
                    }
                    // Runs after either reporting path, so the session is recycled once per full
                    // close.
                    trackid.recycle();
                }
            }catch (Exception e){
                Logger.debugWithThrowable(StringDecryptor.decryptString(new byte[]{}, 0x22), StringDecryptor.decryptString(new byte[]{}, 0x58), e);
            }
            // A separate try, so props is still released and the fields cleared even if the
            // listener or the reporting threw.
            try {
                if (props != null) {
                    props.release();
                    props = null;
                }
                callback = null;
                adParams = null;
                trackid = null;
            }catch (Exception e){
                Logger.debugWithThrowable(StringDecryptor.decryptString(new byte[]{}, 0x50), StringDecryptor.decryptString(new byte[]{}, 0x7c), e);
            }
        }
    }

    @Override
    public void onClick() {
        // Posted to the main thread with a 500 ms delay. trackid is read when the task runs, so if
        // dismiss(1) nulls it first, nothing is closed.
        ThreadUtils2.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    if (trackid != null) {
                        NativeAdDispatcher.getInstance().closeNativeAdById(trackid.getId());
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 0x0D), StringDecryptor.decryptString(new byte[]{}, 0xbf) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void bindData(AdContainer ad) {
        if (this.trackid == null) {
            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 0xe3), StringDecryptor.decryptString(new byte[]{}, 0x2d));
            return;
        }
        // An overlay that already has a parent is not rendered again; the session records an error
        // instead.
        if (getParent() != null) {
            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 0x96), StringDecryptor.decryptString(new byte[]{}, 0xa4) + this);
            this.trackid.reportError(StringDecryptor.decryptString(new byte[]{}, 0x66), StringDecoder.decode(new byte[]{}, 0x4d), "", "");
            return;
        }
        renderAd(ad);
    }

}
