/*
 * Builds a banner ad whose texts come from props and whose media frame shows either a bitmap or a
 * supplied child view. initLayout must run first: it inflates the layout, keeps the views in
 * fields, adds a bottom-right button row, registers the view ids with an AdLayout.Builder and
 * fills the texts with fallbacks. setBitmap and addChildView both call fillBackground on the media
 * frame before adding their content, then add brand views to the button row. fillBackground layers
 * a background image and a mask, loading the image from a URL when no bitmap is given and
 * otherwise using a solid colour. attachAd starts an endless swing on the action text, and
 * onDisplay recycles the stored background bitmap.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import ad.core.AdContainer;
import ad.core.AdData;
import ad.view.AdLayout;
import ad.view.AdView;
import ad.view.AdContent;
import app.ads.view.AdBannerView;
import app.ui.widget.ViewHelper;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 横幅广告视图实现
 * 
 * @description 实现横幅广告的具体展示逻辑
 */
public class BannerAdView extends AdBannerView {

    /**
     * Horizontal row created in initLayout and pinned to the bottom-right of rootLayout; brand
     * views are added to it after the media.
     */
    public LinearLayout buttonRow;
    /**
     * Holds the action_text view, not title_text; it is the view animated in attachAd and passed
     * to setupTextView.
     */
    public TextView titleView;
    public ViewGroup contentView;
    /**
     * Used as a height in dp: the banner height in isLoaded and the base of the media frame width.
     * It is static, so a change affects every instance.
     */
    public static int defaultWidth = 100;
    public RelativeLayout rootLayout;
    /**
     * Either an RGB_565 copy made in setBitmap or the bitmap delivered by the async load;
     * onDisplay recycles it and sets it to null.
     */
    public Bitmap backgroundBitmap;
    public RatioFrameLayout adFrame;

    static {
        StringDecoder.decode(new byte[]{}, 122);
    }

    /**
     * Sets the layout params on every call and always returns true. With defaultWidth 100 the
     * banner is match_parent wide and dpToPx(100) tall.
     */
    @Override
    public boolean isLoaded() {
        // 设置布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, ViewHelper.dpToPx(getContext(), defaultWidth));
        setLayoutParams(params);
        return true;
    }



    @Override
    public String getPlacementId() {
        return StringDecryptor.decryptString(new byte[]{}, 204);
    }

    public BannerAdView(@NonNull Context context, AdView adView) {
        super(context, adView);
    }

    public static AdData getAdDataOnLoad(BannerAdView view) {
        return view.trackid;
    }

    public static AdData getAdDataOnError(BannerAdView view) {
        return view.trackid;
    }

    public static Bitmap setBackgroundBitmap(BannerAdView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBackgroundBitmap(BannerAdView view) {
        return view.backgroundBitmap;
    }

    /**
     * bitmap must be non-null, since getWidth is called on it. The background and mask are added
     * before imageView, so FrameLayout draws the image above them.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.banner_image);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // 小尺寸的正方形图片按原始尺寸显示
        if (width == height && (width < 150 || height < 150)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        // Bitmap.copy returns a separate bitmap, so recycling backgroundBitmap in onDisplay leaves
        // the bitmap shown by imageView untouched.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(adFrame, backgroundBitmap);
        adFrame.addView(imageView, layoutParams);
        addBrandViews(buttonRow);
    }

    /**
     * Registers a new AdViewRef with props; the textView argument is not read.
     */
    @Override
    public void setupTextView(TextView textView) {
        props.setAdView(new AdContent.AdViewRef() {

        });
    }

    /**
     * There are three cases. A non-null bitmap gives an image plus mask. A null bitmap with a
     * non-empty URL gives an empty image plus mask that is filled later. A null bitmap with no URL
     * gives only a solid colour.
     */
    public final void fillBackground(FrameLayout frameLayout, Bitmap bitmap) {

        if (bitmap != null) {
            ImageView backgroundImageView = createImageView(getContext(), bitmap);
            frameLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(-1, -1));

            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.banner_mask);
            frameLayout.addView(maskImageView, new FrameLayout.LayoutParams(-1, -1));
        } else  {
            String imageUrl = getFirstTagOrDeepLink();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view is added empty, so the mask's stacking order is fixed before the
                // load finishes.
                ImageView backgroundImageView = createImageView(getContext(), null);
                frameLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(-1, -1));

                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.banner_mask);
                frameLayout.addView(maskImageView, new FrameLayout.LayoutParams(-1, -1));
                // 异步加载背景图，失败时使用纯色背景
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onLoaded(String requestedUrl, Bitmap loadedBitmap) {
                        // When trackid is null the callback only logs and leaves the frame as it
                        // is.
                        if (getAdDataOnLoad(BannerAdView.this) == null) {
                            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 163), StringDecryptor.decryptString(new byte[]{}, 8));
                            return;
                        }
                        // A null result is handled like an error, with a solid background colour.
                        if (loadedBitmap == null) {
                            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 149));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 11)));
                            return;
                        }
                        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 209), StringDecryptor.decryptString(new byte[]{}, 0));
                        // Storing the loaded bitmap in backgroundBitmap lets onDisplay recycle it
                        // later.
                        setBackgroundBitmap(BannerAdView.this, loadedBitmap);
                        backgroundImageView.setImageBitmap(getBackgroundBitmap(BannerAdView.this));
                    }

                    @Override
                    public void onError(String requestedUrl, String errorMessage) {
                        if (getAdDataOnError(BannerAdView.this) == null) {
                            Logger.debugTagged(StringDecryptor.decryptString(new byte[]{}, 187), StringDecryptor.decryptString(new byte[]{}, 198));
                            return;
                        }
                        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 60) + errorMessage);
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 49)));
                    }


                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 164)));
            }
        }
        // Runs in all three branches after the views are added; in the URL branch this happens
        // before the load completes.
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 236), StringDecryptor.decryptString(new byte[]{}, 60));
    }

    /**
     * super.attachAd runs first. The keyframes give three full swings of ±15 px per 1000 ms cycle.
     * setDuration on the AnimatorSet applies to its child, and a repeat count of -1 means the
     * animation never ends.
     */
    @Override
    public void attachAd(AdContainer adContainer, String adTypeCode) {
        super.attachAd(adContainer, adTypeCode);

        // 无限循环的左右摇摆动画
        final AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(titleView, StringDecoder.decode(new byte[]{}, 234), 0.0f, 15.0f, 0.0f, -15.0f, 0.0f, 15.0f, 0.0f, -15.0f, 0.0f, 15.0f, 0.0f, -15.0f, 0.0f);
        translationAnimation.setRepeatCount(-1);
        animSet.setDuration(1000);
        animSet.play(translationAnimation);
        x = animSet;
        x.start();

    }

    @Override
    public void initLayout() {
        // Inflated without a parent and then added with match_parent width, wrap_content height
        // and gravity 80, which is Gravity.BOTTOM.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banner_ad_view, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 80;
        addView(contentView, layoutParams);
        rootLayout = (RelativeLayout) findViewById(R.id.banner_root);
        titleView = (TextView) findViewById(R.id.action_text);
        TextView titleView2 = (TextView) findViewById(R.id.title_text);
        TextView textView = (TextView) findViewById(R.id.desc_text);
        adFrame = (RatioFrameLayout) findViewById(R.id.media_frame);
        ImageView adView = (ImageView) findViewById(R.id.close_icon);
        buttonRow = new LinearLayout(getContext());
        // Orientation 0 is HORIZONTAL. Rules 11 and 12 are ALIGN_PARENT_RIGHT and
        // ALIGN_PARENT_BOTTOM.
        buttonRow.setOrientation(0);
        buttonRow.setId(R.id.button_row);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(11);
        layoutParams2.addRule(12);
        rootLayout.addView(buttonRow, layoutParams2);
        // Must run after buttonRow receives its id, because R.id.button_row is one of the five ids
        // passed to the builder, which is then stored in adParams.
        AdLayout.Builder builder = new AdLayout.Builder(contentView);
        builder.setHeight(R.id.action_text);
        builder.setPadding(R.id.media_frame);
        builder.setOffset(R.id.button_row);
        builder.setWidth(R.id.title_text);
        builder.setMargin(R.id.desc_text);
        adParams = builder;
        // 宽高比 16:9
        ViewGroup.LayoutParams frameParams = adFrame.getLayoutParams();
        // Integer arithmetic truncates. At density 2, dpToPx(100) is 200 and 200*16/9 gives 355 px
        // wide.
        frameParams.width = (ViewHelper.dpToPx(getContext(), defaultWidth) * 16) / 9;
        adFrame.setLayoutParams(frameParams);
        vsel.add(rootLayout);
        vsel.add(adFrame);
        vsel.add(titleView);
        vsel.add(titleView2);
        // A null name becomes an empty string. An empty name hides desc_text with INVISIBLE, which
        // keeps its space in the layout.
        String title = TextUtils.isEmpty(props.getName()) ? "" : props.getName();
        if (TextUtils.isEmpty(title)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(title);
        }
        // The label goes to the action text and the title goes to title_text; each falls back to a
        // fixed string when empty.
        title = props.getLabel();
        if (TextUtils.isEmpty(title)) {
            titleView.setText(StringDecoder.decode(new byte[]{}, 181));
        } else {
            titleView.setText(title);
        }
        title = TextUtils.isEmpty(props.getTitle()) ? StringDecryptor.decryptString(new byte[]{}, 113) : props.getTitle();
        titleView2.setText(title);
        // Setting any OnClickListener makes the whole banner clickable, so taps on it stop here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The close icon triggers onDisplay, which runs the super method and then frees the
        // background bitmap.
        adView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onDisplay();
            }
        });
        setupTextView(titleView);

    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        // The isRecycled check and the reset to null make repeated calls skip the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * props.getImage() becomes the background; if it is null, fillBackground falls back to the URL
     * or a solid colour. The child view is then added full size above the background and mask.
     */
    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        fillBackground(adFrame, props.getImage());
        adFrame.addView(view, layoutParams);
        addBrandViews(buttonRow);
    }
}
