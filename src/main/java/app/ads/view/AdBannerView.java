/*
 * Abstract banner ad view built on OverlayView that fills itself from props with one of three
 * things: a ready-made View, a cached Bitmap, or an image fetched through ImageLoader from the
 * first non-empty tag or the deep link. prepare picks the source and sets x_close once content is
 * in place. renderAd then attaches the controller and registers the view, while the download path
 * does the same itself from its load callback. attachAd reports the show to trackid and adds the
 * view to the given AdContainer, or to AdManager2 when none is given. Failures are reported
 * through trackid or AdData.record, and caught exceptions are only logged.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.jjgtb.vivo.R;

import java.util.List;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.core.AdManager2;
import ad.view.AdContent;
import ad.view.AdLayout;
import ad.view.AdView;
import app.ui.widget.ViewHelper;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public abstract class AdBannerView extends OverlayView {

    /**
     * Delegates with null attributes and then a zero default style, so all three constructors end
     * in the same setup.
     */
    public AdBannerView(@NonNull Context context, AdView adView) {
        this(context, null ,adView);
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, AdView adView) {
        this(context, attrs, 0, adView);
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdView adView) {
        super(context, attrs, defStyleAttr, adView);
        // When content is already loaded at construction, prepare runs at once with a null
        // container, so a later attachAd from the image callback registers with AdManager2.
        if(isLoaded()){
            prepare(null);
        }
    }

    /**
     * The result arrives only through the listener and nothing is returned, which is why prepare
     * finishes attaching inside the callback.
     */
    public void loadImage(String bannerUrl, ImageLoader.LoadListener imageLoadListener) {
        ImageLoader.shared().fetch(getContext(), bannerUrl,imageLoadListener);
    }

    @Override
    public void prepare(AdContainer adContainer) {
        // Three sources are tried in order: a ready View from props, then a cached Bitmap in
        // props, then a download from the first tag or the deep link.
        View adElement = props.getView();
        if (adElement != null) {
            // Android throws IllegalStateException when a View that still has a parent is added
            // elsewhere, so the view is detached from its old parent first.
            if (adElement.getParent()!=null) {
                ((ViewGroup) adElement.getParent()).removeView(adElement);
            }
            // x_close marks that content is in place. renderAd checks it before attaching, and
            // this synchronous path leaves the attaching to renderAd.
            x_close = true;
            addChildView(adElement);

        } else {
            final String bannerUrl = getFirstTagOrDeepLink();
            if (props.getImage() != null) {//已经加载过的直接使用
                x_close = true;
                setBitmap(props.getImage());

            }else{//没加载过
                // With no URL the load is abandoned. State -1 selects AdData.record with ERROR
                // instead of trackid.report, the same split used in onError.
                if(TextUtils.isEmpty(bannerUrl)){
                    if(trackid == null){
                        return;
                    }
                    if(trackid.getState() != -1) {
                        trackid.report(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decryptString(new byte[]{}, 204), "" ,"");
                    }else{
                        AdData.record(trackid.getString(StringDecoder.decode(new byte[]{}, 42)), AdData.AdConstants.ERROR, trackid.getAdId());
                    }
                    return;
                }
                loadImage(bannerUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // Without a trackid the failure can only be logged.
                        if(trackid == null){
                            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 26));
                            return;
                        }
                        if(trackid.getState() != -1) {
                            trackid.report(StringDecryptor.decryptString(new byte[]{}, 19), error, "" ,"");
                        }else{
                            AdData.record(trackid.getString(StringDecoder.decode(new byte[]{}, 39)), AdData.AdConstants.ERROR, trackid.getAdId());
                        }
                    }

                    @Override
                    public void onLoaded(String url, Bitmap image) {
                        // With no trackid there is nothing to report to, so the loaded image is
                        // dropped after logging.
                        if(trackid == null){
                            Logger.debugTagged(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 108));
                            return;
                        }
                        // Null and recycled bitmaps are reported and rejected, since drawing a
                        // recycled Bitmap throws.
                        if(image == null){
                            trackid.report(StringDecoder.decode(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 124), "" ,"");
                            return;
                        }
                        if(image.isRecycled()){
                            trackid.report(StringDecoder.decode(new byte[]{}, 160), StringDecryptor.decryptString(new byte[]{}, 197), "" ,"");
                            return;
                        }
                        // Caching in props lets a later prepare take the cached-image branch
                        // instead of downloading again.
                        props.setImage(image);
                        x_close = true;
                        setBitmap(image);
                        // This path attaches itself because a renderAd call made before the
                        // download finished found x_close false and did nothing.
                        if(adParams != null) {
                            attachController(adParams.build());
                        }
                        attachAd(adContainer, getPlacementId());
                    }
                });

            }
        }
    }

    public int readDuration(AdData tracker) {
        // Negative values fall back to 1000: -1 gives 1000, while 0 and 500 are kept as they are.
        int duration = tracker.getInt(StringDecoder.decode(new byte[]{}, 128));

        long realDuration = duration >= 0 ? duration : 1000;

        return (int)realDuration;
    }

    @Override
    public void renderAd(AdContainer adContainer) {

        // Acts only once prepare has put content in place. Otherwise the image callback does the
        // attaching when the download completes.
        if(x_close){
            if(adParams != null) {
                attachController(adParams.build());
            }
            attachAd(adContainer, getPlacementId());
        }
    }

    public void setupTextView(TextView textView) {
        // Stores a new AdViewRef with no overridden members in props.
        AdContent.AdViewRef adViewRef =
            new AdContent.AdViewRef() {};
        props.setAdView(adViewRef);
    }

    public void addBrandViews(LinearLayout linearLayout) {

        if(props == null){
            return;
        }

        // The source label is added only when props has a non-empty tracking URL, and it shows
        // that URL as its text.
        if(!TextUtils.isEmpty(props.getTrackingUrl())){
            TextView tv = new TextView(getContext());
            tv.setId(R.id.tv_source);
            tv.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 130)));
            tv.setText(props.getTrackingUrl());
            tv.setPadding(ViewHelper.dpToPx(getContext(), 5), 0, ViewHelper.dpToPx(getContext(), 5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            tv.setText(props.getTrackingUrl());
            linearLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // When props has no icon, these defaults give a 15dp by 30dp slot that shows the bundled
        // drawable.
        int iconHeight = ViewHelper.dpToPx(getContext(), 15);
        int iconWidth = ViewHelper.dpToPx(getContext(), 30);
        ImageView adIcon = new ImageView(getContext());
        // With an icon the width follows its ratio. For example, at a height of 30px a 100x50
        // bitmap gives 30*100/50 = 60px, and integer division truncates any remainder.
        if(props.getIcon() != null){
            // Keep the icon's aspect ratio at the fixed height
            iconWidth = iconHeight * props.getIcon().getWidth() / props.getIcon().getHeight();
            adIcon.setImageBitmap(props.getIcon());
        }else{
            adIcon.setImageResource(R.drawable.pur);
        }
        adIcon.setId(R.id.aj4);
        // The height is 15dp again, the same as iconHeight. The 10dp left margin separates the
        // icon from any label added before it.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(iconWidth, ViewHelper.dpToPx(getContext(), 15));
        mParams.leftMargin = ViewHelper.dpToPx(getContext(), 10);
        linearLayout.addView(adIcon, mParams);
    }

    @Override
    public void attachAd(AdContainer adContainer, String placementId) {
        // beginShow and commit run before the state check, so they happen whatever the state is.
        if(trackid != null) {
            trackid.beginShow();
            trackid.commit();
            if(trackid.getState() != -1) {
                // Four decoded values are compared case-insensitively with strings read from
                // trackid. reload runs only when none of the four matches.
                if (!StringDecryptor.decryptString(new byte[]{}, 129).equalsIgnoreCase(trackid.getString(StringDecoder.decode(new byte[]{}, 20)))
                        && !StringDecryptor.decryptString(new byte[]{}, 59).equalsIgnoreCase(trackid.getString(StringDecoder.decode(new byte[]{}, 37)))
                        && !StringDecryptor.decryptString(new byte[]{}, 241).equalsIgnoreCase(trackid.getString(StringDecoder.decode(new byte[]{}, 39)))
                        && !StringDecryptor.decryptString(new byte[]{}, 13).equalsIgnoreCase(trackid.getString(StringDecoder.decode(new byte[]{}, 163)))) {
                    trackid.reload();
                }
            }else{
                // State -1 skips the reload check and records a WARN entry in AdData instead.
                AdData.record(trackid.getString(StringDecryptor.decryptString(new byte[]{}, 54)), AdData.AdConstants.WARN, trackid.getAdId());
            }

        }
        // Registration exceptions are caught and logged, so they never escape attachAd to its
        // caller.
        try {
            // A null container, as in the constructor's prepare(null) path, falls back to the
            // shared AdManager2.
            if (adContainer != null) {
                adContainer.addADView(this, placementId);
            } else {
                AdManager2.getManager().addAdView(this, placementId);
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 146) ,StringDecryptor.decryptString(new byte[]{}, 180), e);
        }
    }

    @Override
    public void attachController(AdLayout host) {

        // Each step has its own try, so a failure in show still lets attachTo run. The casts of
        // the host view and its layout params can throw ClassCastException, which is caught here
        // too.
        try {
            props.show(host, vsel, (FrameLayout.LayoutParams) host.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecryptor.decryptString(new byte[]{}, 220) ,StringDecryptor.decryptString(new byte[]{}, 37), e);
        }

        try{
            props.attachTo((ViewGroup) host.getView(), vsel, host.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecryptor.decryptString(new byte[]{}, 88) ,StringDecoder.decode(new byte[]{}, 139), e);
        }

    }


    public String getFirstTagOrDeepLink() {
        // Returns the first non-empty tag; for example, ["", "a"] gives "a". With no such tag it
        // returns whatever the deep link is, and it returns null only when props is null.
        if(props != null) {
            List<String> tagList = props.getTags();
            if (tagList != null && tagList.size() > 0) {
                for (String tag : tagList) {
                    if(!TextUtils.isEmpty(tag)) {
                        return tag;
                    }
                }
            }
            return props.getDeepLink();
        }
        return null;
    }

    public ImageView createImageView(Context context, Bitmap image) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and trims the overflow while keeping the image's ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 67));
        // With no bitmap the view gets a plain background color parsed by Color.parseColor
        // instead.
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 1)));
        }
        return imageView;
    }
}
