/*
 * Builds a full-screen splash ad and runs its four-second countdown. initLayout sets up the shared
 * fields that the other methods use: rootView, adContainer, actionRow, countdownText and
 * countDownTimer. It picks one of two layouts from a remote config value, fills the texts from
 * props with fallbacks and adds rootView to this view. Ad media arrives later through setBitmap or
 * addChildView. Each puts the media into adContainer, pins actionRow to the bottom-right and calls
 * addBrandViews. attachAd starts the countdown, and the countdown finishing or a tap on
 * countdownText both go through onDisplay, which cancels the timer before handing over to the
 * superclass.
 */
package ad.splash.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavex.layout.RatioFrameLayout;
import com.vivo.unionsdk.ripple.RippleView;
import com.yx.jjgtb.vivo.R;

import app.settings.remote.NoticeConfig;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import ad.core.AdData;
import ad.core.AdContainer;
import ad.view.AdLayout;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class SplashAdView extends AdBannerView {
    /**
     * Holds the ad media, the image and mask layers from fillContainer and the action row. Its
     * ratio is set by setBitmap (landscape images) or addChildView (fixed 4:3).
     */
    public RatioFrameLayout adContainer;
    /**
     * Horizontal row created in initLayout. It is added to adContainer only after the media, so it
     * draws above it, and addBrandViews fills it.
     */
    public LinearLayout actionRow;
    public ViewGroup rootView;
    /**
     * Built in initLayout, started in attachAd and cancelled in onDisplay.
     */
    public CountDownTimer countDownTimer;
    public TextView countdownText;

    @Override
    public boolean isLoaded() {
        // Makes this view fill its parent, centered, and always reports true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 调整位置
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public String getPlacementId() {
        return StringDecoder.decode(new byte[]{}, 29);
    }

    @Override
    public void setBitmap(Bitmap result) {
        // A null bitmap logs and reports the failure through trackid. If trackid holds an id it
        // reports an event, otherwise it calls AdData.track with the image type. It then clears
        // x_close and returns without adding any view.
        if (result == null) {
            Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 72));

            // An id of -1 selects the AdData.track path instead of the id-based report.
            if (trackid.getId() != -1) {
                trackid.reportEvent(StringDecoder.decode(new byte[]{}, 14), "");
            } else {
                AdData.track(trackid.getValue(StringDecryptor.decrypt(new byte[]{}, 72)), AdData.AdConstants.TYPE_IMAGE, trackid.getSource());
            }
            x_close = false;
            return;
        }
        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        adImage.setImageBitmap(result);
        adImage.setId(R.id.u2o);

        int width = result.getWidth();
        int height = result.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // 调整位置

        params.gravity = Gravity.CENTER;

        // An image under 150 px on either side keeps its own pixel size instead of filling the
        // container. For example, a 120x300 bitmap gets 120x300 params, centered.
        if (width < 150 || height < 150) {
            params.width = width;
            params.height = height;
        }

        // Only landscape bitmaps change the container ratio. For example, 1280x720 gives 1280/720
        // ≈ 1.78, while portrait or square images leave the current ratio as it is.
        if (width > height) {
            float ratio = 1f * width / height;
            adContainer.setRatio(ratio);
        }

        // The image is added before the action row because FrameLayout draws later children on
        // top.
        adContainer.addView(adImage, params);

        // A new params object is needed because the previous one now belongs to the image view.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        adContainer.addView(actionRow, params);

        addBrandViews(actionRow);
    }

    /**
     * Gives the whole view a click listener with an empty body, makes the countdown text end the
     * splash early and styles the action button label through setupTextView.
     */
    public final void bindActions(RippleView actionButton) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the same path as the timer finishing, so a tap skips the rest of the
                // countdown.
                onDisplay();
            }
        });

        TextView textView = actionButton.getLabel();
        setupTextView(textView);
    }

    public SplashAdView(Context context, AdView adView) {
        super(context, adView);
    }

    /**
     * When a bitmap is given it is shown with the z4j mask stretched over it. Without one, the
     * same two layers are added with an empty image that is filled asynchronously from
     * getFirstTagOrDeepLink. If that URL is empty, nothing is added and only the final log runs.
     */
    public final void fillContainer(RatioFrameLayout vp0, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView img = createImageView(getContext(), bitmap);
            vp0.addView(img, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.z4j);
            vp0.addView(mask, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        } else {
            String url = getFirstTagOrDeepLink();

            if (!TextUtils.isEmpty(url)) {
                ImageView img = createImageView(getContext(), null);
                vp0.addView(img, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.z4j);
                vp0.addView(mask, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));

                String finalUrl = url;
                ImageLoader.LoadListener listener = new ImageLoader.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap result) {
                        // If trackid is null or no bitmap arrives, the callback only logs and the
                        // empty image stays as it is.
                        if (trackid == null) {
                            Logger.debugTagged(StringDecryptor.decrypt(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 172));
                            return;
                        }
                        if (result == null) {
                            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 182), StringDecryptor.decrypt(new byte[]{}, 87));
                            return;
                        }

                        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 197));
                        img.setImageBitmap(result);
                    }

                    @Override
                    public void onError(String url, String error) {
                        // Load errors are only logged, and the empty image and mask remain in
                        // place.
                        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 68) + error);
                    }
                };
                loadImage(finalUrl, listener);
            }
        }

        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 164));
    }

    @Override
    public void attachAd(AdContainer bindValue, String type) {
        // The superclass binds first, then the countdown starts. The timer is null only if
        // initLayout never ran.
        super.attachAd(bindValue, type);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void initLayout() {
        int layout;

        // A value of 0 selects layout k9y and container mode 0. Any other value selects r_v and
        // mode 1.
        int defaultStyleValue = NoticeConfig.getInstance().getRetryCount();
        if (defaultStyleValue == 0) {
            layout = R.layout.k9y;
        } else {
            layout = R.layout.r_v;
        }

        // Inflated without a parent. It is attached at the end of this method with match-parent
        // params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);

        TextView title = rootView.findViewById(R.id.title_text);
        countdownText = rootView.findViewById(R.id.vly);
        adContainer = rootView.findViewById(R.id.vp0);
        TextView subTitle = rootView.findViewById(R.id.hti);

        RippleView actionButton = rootView.findViewById(R.id.wb3);

        // The label gets id tbi so that layoutBuilder can refer to it by that id.
        actionButton.getLabel().setId(R.id.tbi);

        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.s8_);

        AdLayout.Builder layoutBuilder = new AdLayout.Builder(rootView);
        layoutBuilder.setHeight(R.id.tbi);
        layoutBuilder.setWidth(R.id.title_text);
        layoutBuilder.setMargin(R.id.hti);
        layoutBuilder.setPadding(R.id.vp0);
        layoutBuilder.setOffset(R.id.s8_);
        this.adParams = layoutBuilder;

        if (defaultStyleValue == 0) {
            adContainer.setMode(0);
        } else {
            adContainer.setMode(1);
        }

        // A 4000 ms countdown with 100 ms ticks. The label shows whole seconds rounded up, so 3950
        // ms gives s=3 and shows 4, while 250 ms gives s=0 and shows 1. The s < 4 check skips a
        // tick at exactly 4000 ms, which would otherwise show 5.
        countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                if (countdownText != null && s < 4) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(StringDecryptor.decrypt(new byte[]{}, 29) + (s + 1)
                            + StringDecryptor.decrypt(new byte[]{}, 157));
                }
            }

            @Override
            public void onFinish() {
                onDisplay();
            }
        };

        // The notice view is restyled with a white background and zero padding and margins. The
        // cast requires its parent in the layout to be a FrameLayout.
        View notice = rootView.findViewById(R.id.vr4);
        notice.setBackgroundColor(Color.WHITE);
        notice.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) notice.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        notice.setLayoutParams(layoutParams);
        vsel.add(notice);

        // With props null the method stops here. Button colors, texts, bindAppInfo, bindActions
        // and adding rootView to this view are all skipped.
        if (props == null) {
            return;
        } else {
            if (actionButton != null) {
                actionButton.setBaseColor(
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 104))
                );
                actionButton.setRingColor(
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 125))
                );
            }
        }

        String name;

        if (!TextUtils.isEmpty(props.getName())) {
            name = props.getName();
        } else {
            name = "";
        }

        String titleText;

        // An empty title or label from props falls back to a built-in string.
        if (!TextUtils.isEmpty(props.getTitle())) {
            titleText = props.getTitle();
        } else {
            titleText = StringDecryptor.decrypt(new byte[]{}, 249);
        }

        String buttonText;

        if (!TextUtils.isEmpty(props.getLabel())) {
            buttonText = props.getLabel();
        } else {
            buttonText = StringDecryptor.decrypt(new byte[]{}, 176);
        }

        if (title != null && !TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }

        String desc = "";
        // The subtitle shows the name, or the title when the name is empty. If both are empty it
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(titleText)) {
            if (TextUtils.isEmpty(name)) {
                name = titleText;
            }

            desc = name;

            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(desc);
        }

        vsel.add(adContainer);
        vsel.add(actionButton);

        actionButton.getLabel().setText(buttonText);

        // Both calls need rootView and countdownText, which are assigned above.
        bindAppInfo();
        bindActions(actionButton);

        Logger.debugMessage(StringDecryptor.decrypt(new byte[]{}, 3), StringDecryptor.decrypt(new byte[]{}, 207));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(rootView, params);
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 调整位置
        params.gravity = Gravity.CENTER;

        // Fixed 4:3 ratio, about 1.333, used whatever the child's size.
        float defaultRatio = 4.0f / 3;

        adContainer.setRatio(defaultRatio);

        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 108), StringDecryptor.decrypt(new byte[]{}, 216) + defaultRatio);

        // show a default image first.
        fillContainer(adContainer, null);

        // The child is added after fillContainer's image and mask, so it sits above them, and
        // actionRow is added after it.
        adContainer.addView(view, params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        adContainer.addView(actionRow, params);

        addBrandViews(actionRow);

    }

    /**
     * Reads this app's own package info to fill the name from labelRes, the version name and the
     * icon. On NameNotFoundException it only prints the trace and the views keep their current
     * content.
     */
    public final void bindAppInfo() {
        TextView appNameView = rootView.findViewById(R.id.app_name);
        TextView appVersionView = rootView.findViewById(R.id.app_version);
        ImageView iconView = rootView.findViewById(R.id.app_icon);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getContext().getPackageName(), 0);
            appNameView.setText(getContext().getResources().getString(pi.applicationInfo.labelRes));
            appVersionView.setText(pi.versionName);
            iconView.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisplay() {
        // Cancelling first stops onFinish from calling onDisplay a second time after an early tap.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDisplay();
    }
}
