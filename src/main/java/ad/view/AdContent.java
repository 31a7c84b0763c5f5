/*
 * Holds the data and view of one loaded ad and ties its display to the ad record it came from.
 * Both display methods first hand the views to a listener set by the caller. Then, when a record
 * is present and its status is not -1, they record one of two tracking events, chosen by whether
 * the record is video, and flush the record. release resets the record, recycles the image, drops
 * the listeners, tags and view, and closes the record, so it belongs last in an instance's use.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdData;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import app.ads.task.util.Logger;

public class AdContent {
    public AdViewRef adView;
    public ContentCallback contentCallback;
    /**
     * Null when the no-argument constructor was used, in which case the display methods skip
     * tracking and release skips reset and close.
     */
    public AdData adSession;
    public String name;
    public Bitmap icon;
    public Listener layout;
    public LayoutListener layoutListener;
    public String label;
    public String title;
    /**
     * Starts empty so AdView.addTags can append at once.
     */
    public List<String> tags = new ArrayList();
    public Object tag;
    public View view;
    public String placementId;
    public String deepLink;
    public String trackingUrl;
    public Bitmap image;
    public ViewListener viewListener;

    public interface ViewListener {
        void onLayout(AdLayout adLayout, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface LayoutListener {
        void onLayout(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface ContentCallback {
    }

    public interface AdViewRef {
    }

    public interface Listener {
        void onError(int code, String message);

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoLoad();
    }

    /**
     * The context is not kept; only the ad record is stored.
     */
    public AdContent(Context context, AdData adData) {
        this.adSession = adData;
    }

    public AdContent() {
    }

    public AdData getSession() {
        return this.adSession;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public View getView() {
        return this.view;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTrackingUrl() {
        return this.trackingUrl;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setAdView(AdViewRef adViewRef) {
        this.adView = adViewRef;
    }

    /**
     * The params are cast to FrameLayout.LayoutParams, so any other params type throws
     * ClassCastException; after that the work is done by showOnGroup.
     */
    public void attachTo(ViewGroup viewGroup, List<View> list, ViewGroup.LayoutParams layoutParams) {
        showOnGroup(viewGroup, list, (FrameLayout.LayoutParams) layoutParams);
    }

    public void show(AdLayout adLayout, List<View> list, FrameLayout.LayoutParams layoutParams) {
        ViewListener viewListener = this.viewListener;
        if (viewListener != null) {
            viewListener.onLayout(adLayout, list, layoutParams);
        }
        AdData adSession = this.adSession;
        // A status of -1 skips tracking entirely: the listener still lays out the views, but no
        // event is recorded or flushed.
        if (adSession != null && adSession.getStatus() != -1) {
            if (this.adSession.isVideo()) {
                this.adSession.track(StringDecoder.decodeString(new byte[0], 222), StringDecoder.decodeString(new byte[0], 189));
            } else {
                this.adSession.track(StringDecoder.decodeString(new byte[0], 4), StringDecryptor.decryptString(new byte[0], 87));
            }
            this.adSession.flush();
        }
    }

    /**
     * Same steps as show, but for a plain ViewGroup through layoutListener, with its own pair of
     * tracking events for each case.
     */
    public void showOnGroup(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        LayoutListener layoutListener = this.layoutListener;
        if (layoutListener != null) {
            layoutListener.onLayout(viewGroup, list, layoutParams);
        }
        AdData adSession = this.adSession;
        if (adSession != null && adSession.getStatus() != -1) {
            if (this.adSession.isVideo()) {
                this.adSession.track(StringDecryptor.decryptString(new byte[0], 0), StringDecryptor.decryptString(new byte[0], 26));
            } else {
                this.adSession.track(StringDecoder.decodeString(new byte[0], 68), StringDecryptor.decryptString(new byte[0], 194));
            }
            this.adSession.flush();
        }
    }

    public void release() {
        if (this.adSession != null) {
            // The record is reset first and closed only at the end, after the other references
            // have been dropped.
            this.adSession.reset();
        }
        Logger.debugMessage(StringDecryptor.decryptString(new byte[0], 11), StringDecoder.decodeString(new byte[0], 53));
        Bitmap bitmap = this.image;
        // The bitmap is recycled only if it is not already recycled, while the icon is merely
        // dropped, so the image bitmap must not be drawn anywhere after release.
        if (!(bitmap == null || bitmap.isRecycled())) {
            this.image.recycle();
        }
        this.image = null;
        this.icon = null;
        if (this.tag != null) {
            this.tag = null;
        }
        List<String> list = this.tags;
        if (list != null) {
            list.clear();
            // tags becomes null rather than just empty, so after release getTags returns null and
            // AdView.addTags throws NullPointerException.
            this.tags = null;
        }
        if (this.contentCallback != null) {
            this.contentCallback = null;
        }
        if (this.layoutListener != null) {
            this.layoutListener = null;
        }
        if (this.adView != null) {
            this.adView = null;
        }
        if (this.layout != null) {
            this.layout = null;
        }
        AdData adData = this.adSession;
        if (adData != null) {
            // adSession itself is not cleared, so getSession still returns the closed record and a
            // second release resets and closes it again.
            adData.close();
        }
        if (this.view != null) {
            this.view = null;
        }
    }
}
