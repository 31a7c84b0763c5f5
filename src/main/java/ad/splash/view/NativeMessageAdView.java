/*
 * Builds a native ad card inside a banner view, sizes it against the screen, and fills it with
 * text and media. initLayout picks a layout resource from the ad's layout type, records the screen
 * size, inflates the layout, fills the title, detail and call-to-action texts, and attaches the
 * tree. isLoaded reads the width and margins from trackid properties, clamps them to the screen,
 * resizes children for each layout type and writes the final geometry back. setBitmap or
 * addChildView fill the media area, attachAd reveals the close button, and dismiss recycles the
 * held bitmap. isLoaded and the media methods read the screen size, layoutType and views that
 * initLayout sets, so they depend on it having run first.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import ad.core.AdContainer;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import ad.view.AdLayout;
import app.ui.widget.ViewHelper;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeMessageAdView extends AdBannerView {

    public LinearLayout bodyLayout;
    public ViewGroup rootView;
    public TextView detailText;
    public ImageView closeButton;
    /**
     * Layout variant normalized by selectLayoutByType; any value outside 1 to 6 is stored as 0.
     */
    public int layoutType;
    public TextView titleText;
    /**
     * Display size in pixels, captured in initLayout and used by isLoaded to clamp and, for type
     * 1, to fill the screen.
     */
    public int screenHeight;
    /**
     * Ad geometry in pixels: isLoaded reads the width and both margins from trackid, adjusts all
     * four and writes them back.
     */
    public int adWidth;
    /**
     * Bitmap this view recycles on dismiss: either the RGB_565 copy made in setBitmap or the
     * bitmap delivered by the image loader.
     */
    public Bitmap imageBitmap;
    public RatioFrameLayout mediaView;
    public ImageView iconView;
    public int adLeftMargin;
    public TextView ctaText;
    public int screenWidth;
    public int layoutResId;
    public int adHeight;
    public int adTopMargin;

    public NativeMessageAdView(@NonNull Context ctx, @NonNull AdView adView) {
        super(ctx, adView);
    }

    @Override
    public void dismiss(int mode) {
        Logger.debugTagged(StringDecoder.decode(new byte[]{}, 20),
                StringDecryptor.decode(new byte[]{}, 147) + trackid.getAdId());
        super.dismiss(mode);
        if (this.imageBitmap != null && !this.imageBitmap.isRecycled()) {
            this.imageBitmap.recycle();
            this.imageBitmap = null;
        }
    }

    /**
     * Maps trackid's layout type to a layout resource; unknown types are reset to 0 so that
     * isLoaded styles them like the default layout.
     */
    public final void selectLayoutByType() {
        layoutType = trackid.getLayoutType();
        switch (layoutType) {
            case 1:
                layoutResId = R.layout.yzy;
                break;
            case 2:
                layoutResId = R.layout.gft;
                break;
            case 3:
                layoutResId = R.layout.ayu;
                break;
            case 4:
                layoutResId = R.layout.dte;
                break;
            case 5:
                layoutResId = R.layout.c9x;
                break;
            case 6:
                layoutResId = R.layout.rag;
                break;
            case 0:
            default:
                layoutType = 0;
                layoutResId = R.layout.or8;
                break;
        }
    }

    @Override
    public boolean isLoaded() {
        try {
            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 174),
                    StringDecoder.decode(new byte[]{}, 196) + trackid.getAdId());
            adWidth = Integer.parseInt(trackid.getProperty(StringDecryptor.decode(new byte[]{}, 161)));
            adLeftMargin = Integer.parseInt(trackid.getProperty(StringDecoder.decode(new byte[]{}, 230)));
            adTopMargin = Integer.parseInt(trackid.getProperty(StringDecryptor.decode(new byte[]{}, 120)));
            // Shrink the ad and center it horizontally when it would run past the bottom of the screen
            if (adWidth + adTopMargin > screenHeight) {
                // Example: on a 1080x1920 screen with width 1080 and top margin 1000, the sum 2080
                // exceeds 1920, giving width 920 and left margin (1080 - 920) / 2 = 80.
                adWidth = screenHeight - adTopMargin;
                adLeftMargin = (screenWidth - adWidth) / 2;
            } else if (adTopMargin > screenHeight) {
                // A top margin past the screen height rejects the ad; it logs an event, clears
                // x_close and returns before any layout params are applied.
                trackid.logEvent(StringDecryptor.decode(new byte[]{}, 67),
                        StringDecryptor.decode(new byte[]{}, 213), "", "");
                x_close = false;
                return false;
            }
            // Every layout starts square; types 1 and 3 replace the height below.
            adHeight = adWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = adTopMargin;
            params.leftMargin = adLeftMargin;

            // Types 4 to 6 size the call-to-action from the ad width; for type 4 with width 700,
            // desWidth is 300 and desHeight is 1200 / 9 = 133.
            if (layoutType > 3 && layoutType < 7) {
                int desWidth, desHeight;
                ViewGroup.LayoutParams lp = this.ctaText.getLayoutParams();
                desWidth = lp.width;
                desHeight = lp.height;
                if (layoutType == 4) {
                    desWidth = adWidth * 3 / 7;
                    desHeight = desWidth * 4 / 9;
                }
                if (layoutType == 5) {
                    // Type 5 keeps the inflated button width and uses a sixth of the height, 116
                    // for a 700-pixel ad.
                    desHeight = adHeight / 6;
                }
                if (layoutType == 6) {
                    try {
                        RelativeLayout.LayoutParams media_lp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        media_lp.topMargin = adHeight / 20;
                        mediaView.setLayoutParams(media_lp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    desWidth = adWidth * 3 / 7;
                    desHeight = desWidth * 4 / 9;
                }
                // The button height is only ever reduced below its inflated value; the width is
                // set to desWidth, which for type 5 is the inflated width unchanged.
                if (lp.height > desHeight) {
                    lp.height = desHeight;
                }
                lp.width = desWidth;
                // Two fifths of the button height, converted by dpToPx and applied in
                // setTextSize's default sp unit; a height of 133 gives 53 before conversion.
                float tmpTextSize = ViewHelper.dpToPx(getContext(), lp.height * 2 / 5);
                final float max = 18;
                // Only the call-to-action text is capped
                this.ctaText.setTextSize(tmpTextSize > max ? max : tmpTextSize);
                this.ctaText.setLayoutParams(lp);
                // Unlike ctaText, the detail text takes the uncapped size, and the title takes
                // that size plus 5.
                detailText.setTextSize(tmpTextSize);

                TextView titleView = (TextView) rootView.findViewById(R.id.title_text);
                if (titleView != null) {
                    titleView.setTextSize(tmpTextSize + 5);
                }
            } else if (layoutType == 3) {
                // Type 3 is 4:3, so width 720 gives height 540; adHeight follows so the stored
                // geometry matches the params.
                params.height = params.width * 3 / 4;
                adHeight = params.height;
                if (titleText != null) {
                    // Text sizes are set in pixels as fractions of a 720-pixel reference width, so
                    // at width 720 the title is 40 px and the detail text 33 px.
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                }

                if (detailText != null) {
                    detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }

                if (ctaText != null) {
                    ViewGroup.LayoutParams lp = this.ctaText.getLayoutParams();
                    lp.width = adWidth / 2;
                    // The button is half the ad width and 110/598 of it tall; width 598 gives 299
                    // by 110 px.
                    lp.height = adWidth * 110 / 598;

                    // Font size is 40 percent of the dp-converted button height.
                    this.ctaText.setTextSize(ViewHelper.dpToPx(getContext(), adWidth * 110f / 598f) * 4 / 10);
                    this.ctaText.setLayoutParams(lp);
                }

                ImageView borderBg = (ImageView) rootView.findViewById(R.id.bs7);
                // Glide loads the animated border drawable into the bs7 view of the inflated
                // layout.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderBg);
            } else if (layoutType == 1) {
                // Type 1 fills its parent; the margins are zeroed and the stored geometry is set
                // to the full screen, so the properties written back describe the whole display.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                adLeftMargin = 0;
                adTopMargin = 0;
                mediaView.setRatio(16 / 9f);
            } else if (layoutType != 2) {
                // After normalization only type 0 reaches this branch; type 2 skips every branch
                // and keeps the square params.
                if (titleText != null) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                }

                if (detailText != null) {
                    detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                }

                if (iconView != null) {
                    ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                    // The icon is a square 54/720 of the ad width, which is 54 px at width 720.
                    lp.height = lp.width = adWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(lp);
                }

                if (ctaText != null) {
                    ViewGroup.LayoutParams lp = this.ctaText.getLayoutParams();
                    lp.width = adWidth / 2;
                    lp.height = adWidth * 110 / 598;

                    this.ctaText.setTextSize(ViewHelper.dpToPx(getContext(), adWidth * 110f / 598f) * 4 / 10);
                    this.ctaText.setLayoutParams(lp);
                }

                ImageView borderBg = (ImageView) rootView.findViewById(R.id.bs7);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(borderBg);
            }
            // The view takes the final size and margins, then the four values are stored back in
            // trackid as strings.
            setLayoutParams(params);
            trackid.setProperty(StringDecoder.decode(new byte[]{}, 182), adWidth + "");
            trackid.setProperty(StringDecryptor.decode(new byte[]{}, 47), adHeight + "");
            trackid.setProperty(StringDecoder.decode(new byte[]{}, 201), adLeftMargin + "");
            trackid.setProperty(StringDecoder.decode(new byte[]{}, 16), adTopMargin + "");
            return true;
        } catch (Exception e) {
            trackid.logEvent(StringDecryptor.decode(new byte[]{}, 28),
                    StringDecoder.decode(new byte[]{}, 87), "", "");
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 193),
                    StringDecoder.decode(new byte[]{}, 230) + trackid.getAdId()
                            + StringDecryptor.decode(new byte[]{}, 42), e);
            return false;
        }
    }

    @Override
    public String getPlacementId() {
        // Returns a fixed string that does not depend on the ad's properties.
        return StringDecryptor.decode(new byte[]{}, 228);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Shows a supplied bitmap centered with FIT_CENTER; it is added after setBackgroundImage's
        // layers, so it draws above them in the FrameLayout.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u2o);

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        final int sideLength = 150;
        if (width < sideLength || height < sideLength) {
            params.width = width;
            params.height = height;
        }
        Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 14),
                StringDecoder.decode(new byte[]{}, 109) + layoutType
                        + StringDecryptor.decode(new byte[]{}, 226) + mediaView.getRatio());
        // The background uses a mutable RGB_565 copy held in imageBitmap, so dismiss recycles only
        // that copy and not the caller's bitmap.
        imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setBackgroundImage(mediaView, imageBitmap);
        mediaView.addView(imageView, params);
        addBrandViews(bodyLayout);
    }

    @Override
    public void attachAd(AdContainer adContainer, String frameName) {
        super.attachAd(adContainer, frameName);
        int curCloseDelay = readDuration(trackid);
        if (curCloseDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, curCloseDelay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initLayout() {
        // The layout type must be resolved first, because layoutResId selects what gets inflated.
        selectLayoutByType();

        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 31));
        // Screen size in pixels, taken from the default display's metrics.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflated with no parent, so its root params are ignored; addView at the end supplies
        // centered match-parent params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // iconView, titleText, detailText and ctaText may be absent and are null-checked, but
        // closeButton and mediaView are used unchecked, so every layout must contain them.
        closeButton = (ImageView) rootView.findViewById(R.id.vly);
        mediaView = (RatioFrameLayout) rootView.findViewById(R.id.vp0);
        detailText = (TextView) rootView.findViewById(R.id.hti);
        ctaText = (TextView) rootView.findViewById(R.id.tbi);
        iconView = (ImageView) rootView.findViewById(R.id.aun);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.s8_);
        View brandBackView = rootView.findViewById(R.id.vr4);
        // The builder is stored in adParams and receives the ids of the optional views only after
        // each is found to be present.
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setPadding(R.id.vp0);
        builder.setOffset(R.id.s8_);
        adParams = builder;
        if (iconView != null)
            builder.setGravity(iconView.getId());
        mediaView.setMode(1);
        // vsel collects the brand background view and media area here, and the call-to-action
        // later if present.
        vsel.add(brandBackView);
        vsel.add(mediaView);

        // The icon loads from props.getDeepLink() only when an icon view exists; a result arriving
        // while trackid is null is logged instead of applied.
        if (iconView != null && !TextUtils.isEmpty(props.getDeepLink())) {
            loadImage(props.getDeepLink(), new ImageLoader.LoadListener() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    if (trackid == null) {
                        Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 212),
                                StringDecoder.decode(new byte[]{}, 36));
                    } else {
                        bitmap = bitmap;
                        iconView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(String url, String msg) {
                }
            });
        }
        // Title and action start from fallback strings and desc starts empty; a non-empty
        // placement id replaces the title, and a non-empty label replaces both desc and action.
        String title = StringDecoder.decode(new byte[]{}, 78);
        String desc = "";
        String action = StringDecryptor.decode(new byte[]{}, 166);
        if (!TextUtils.isEmpty(props.getPlacementId())) {
            title = props.getPlacementId();
        }
        if (!TextUtils.isEmpty(props.getLabel())) {
            desc = props.getLabel();
        }
        if (!TextUtils.isEmpty(props.getLabel())) {
            action = props.getLabel();
        }
        if (titleText != null) {
            titleText.setText(title);
            builder.setWidth(titleText.getId());
        }
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // The description takes precedence over the title in the detail text
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }

            if (detailText != null) {
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(title);
                builder.setMargin(detailText.getId());
            }
        }
        if (ctaText != null) {
            vsel.add(ctaText);
            ctaText.setText(action);
            builder.setHeight(R.id.tbi);
        }
        // The close button stays invisible until attachAd shows it.
        closeButton.setVisibility(View.INVISIBLE);
        bindClickListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    public final void bindClickListeners() {
        // A listener with an empty body still makes the view clickable, so taps on the card are
        // consumed rather than passed to views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onDisplay.
                onDisplay();
            }
        });
        if (ctaText != null) {
            setupTextView(ctaText);
        }
    }

    @Override
    public void addChildView(View child) {
        // Adds a supplied child view, full width and wrap height, centered above the background
        // built from props.getImage().
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setBackgroundImage(mediaView, props.getImage());
        mediaView.addView(child, params);
        addBrandViews(bodyLayout);
    }

    /**
     * Builds the media background: a center-cropped image with the z4j overlay stretched over it.
     * Without a bitmap, the image comes from getFirstTagOrDeepLink; the empty image and overlay
     * are added at once so their order is fixed before the asynchronous load fills the image. A
     * failed or empty load, or no URL at all, falls back to a solid background color.
     */
    public final void setBackgroundImage(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            final int burrWidth = bitmap.getWidth();
            final int burrHeight = bitmap.getHeight();
            ImageView bg_imageView = createImageView(getContext(), bitmap);
            bg_imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(bg_imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView overlay_imageView = new ImageView(getContext());
            overlay_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay_imageView.setImageResource(R.drawable.z4j);
            mediaView.addView(overlay_imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getFirstTagOrDeepLink();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView bg_imageView = createImageView(getContext(), null);

                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                mediaView.addView(bg_imageView, imageParams);

                ImageView overlay_imageView = new ImageView(getContext());
                overlay_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay_imageView.setImageResource(R.drawable.z4j);
                mediaView.addView(overlay_imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (trackid == null) {
                            Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 99),
                                    StringDecryptor.decode(new byte[]{}, 142));
                            return;
                        }
                        // The loader can deliver success with no bitmap; that case gets the same
                        // solid-color fallback as an error.
                        if (bitmap == null) {
                            Logger.debugMessage(StringDecoder.decode(new byte[]{}, 172),
                                    StringDecoder.decode(new byte[]{}, 103));
                            mediaView.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 97)));
                        } else {
                            Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 100),
                                    StringDecryptor.decode(new byte[]{}, 209));
                            // The loaded bitmap replaces imageBitmap so that dismiss recycles it.
                            imageBitmap = bitmap;
                            bg_imageView.setImageBitmap(imageBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                        if (trackid == null) {
                            Logger.debugTagged(StringDecryptor.decode(new byte[]{}, 174),
                                    StringDecoder.decode(new byte[]{}, 142));
                            return;
                        }
                        Logger.debugMessage(StringDecryptor.decode(new byte[]{}, 4),
                                StringDecryptor.decode(new byte[]{}, 163) + msg);
                        mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 33)));
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 75)));
            }
        }
        Logger.debugMessage(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 15));
    }
}
