/*
 * Builds a banner ad view and wires its parts. initLayout inflates one of two layouts, picked by
 * the orientation value from trackid, then looks up the title, hint, subtitle and close views and
 * registers several of them with vsel. Creative content arrives either as a bitmap through
 * setBitmap or as a child view through addChildView. Both stack a backdrop and mask from
 * fillBackground under the content, then pin buttonLayout to the bottom-right corner. attachAd
 * reveals the close image and starts a repeating pulse animation, and tapping the close image
 * calls onDisplay. initLayout has to run first, since every later method uses the views it looks
 * up.
 */
package ad.splash.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import ad.core.AdContainer;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import ad.view.AdContent.AdViewRef;
import ad.view.AdLayout;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class BannerAdView3 extends AdBannerView {

    /**
     * Root of the inflated layout, found by id at the end of selectLayout; attachAd and
     * setupListeners search for views inside it.
     */
    public View rootView;

    public ImageView closeImage;

    public TextView titleView;

    public TextView hintView;

    public TextView subtitleView;

    /**
     * Created in code rather than inflated; it gets the id that initLayout also passes to the
     * builder's setOffset.
     */
    public LinearLayout buttonLayout;

    /**
     * Set from trackid.getOrientation() in selectLayout, with any value other than 17 replaced by
     * 16, so it holds only 16 or 17 afterwards; formatText reads it.
     */
    public int platformMode;

    public int layoutRes;

    /**
     * Holds, bottom to top, the backdrop image, the mask, the creative and buttonLayout, in the
     * order the add calls run.
     */
    public RatioFrameLayout contentContainer;

    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap delivered by the image loader
     * in fillBackground; onDisplay recycles whichever is current.
     */
    public Bitmap backgroundBitmap;

    @Override
    public void onDisplay() {
        super.onDisplay();

        // The isRecycled check and the reset to null let onDisplay run more than once without
        // touching a recycled bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    public BannerAdView3(@NonNull Context context, @NonNull AdView view) {
        super(context, view);
    }

    @Override
    public boolean isLoaded() {
        // Besides reporting true, this makes the view fill its parent (-1 is MATCH_PARENT) and
        // centers it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public String getPlacementId() {
        final byte[] decoded = {};
        return StringDecryptor.decryptString(decoded, 0xF5);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The visible ImageView shows the caller's bitmap, while the backdrop gets a separate
        // mutable RGB_565 copy, so recycling the copy in onDisplay leaves the shown image alone.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.u2o);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // fillBackground runs before the creative is added so the backdrop and mask sit beneath
        // it; if copy returned null, fillBackground takes its URL or plain-color path instead.
        fillBackground(contentContainer, backgroundBitmap);
        contentContainer.addView(imageView, params);
        // -2 is WRAP_CONTENT, so the button row keeps its natural size in the bottom-right corner
        // above everything added earlier.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-2, -2);
        adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentContainer.addView(buttonLayout, adParams);
        addBrandViews(buttonLayout);
    }

    @Override
    public void attachAd(AdContainer adInfo, String placementId) {
        super.attachAd(adInfo, placementId);
        // A positive value delays the close image by that many milliseconds, e.g. 3000 shows it
        // three seconds after attach; zero or a negative value shows it at once.
        int showTime = readDuration(trackid);
        if (showTime> 0) {
            // new Handler() binds to the calling thread's Looper, so attachAd has to be called on
            // a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeImage.setVisibility(View.VISIBLE);
                }
            }, showTime);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }

        final View adContainer = rootView.findViewById(R.id.btn_layout);
        // Both animators drive btn_layout through keyframes 1.0, 0.8, 1.0, repeat without end (-1
        // is INFINITE) and share the set's 1000 ms duration, so the set never finishes by itself.
        final AnimatorSet animatorSet = new AnimatorSet();
        final byte[] decoded = {};
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(adContainer, StringDecoder.decode(decoded, 0x79), 1.0F, 0.8F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(adContainer, StringDecryptor.decryptString(decoded, 0xC0), 1.0F, 0.8F, 1.0F);
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        x = animatorSet;
        animatorSet.start();
    }

    @Override
    public void initLayout() {
        // selectLayout has to come first: it inflates and attaches the layout that all the
        // findViewById calls below search.
        selectLayout();
        final AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setHeight(R.id.tbi);
        builder.setPadding(R.id.vp0);
        builder.setOffset(R.id.s8_);
        builder.setWidth(R.id.title_text);
        builder.setMargin(R.id.hti);
        adParams = builder;
        // These lookups go through this view's own findViewById, which reaches the layout
        // selectLayout just added as a child.
        closeImage = (ImageView) findViewById(R.id.vly);
        buttonLayout = new LinearLayout(getContext());
        titleView = (TextView) findViewById(R.id.title_text);
        contentContainer = (RatioFrameLayout) findViewById(R.id.vp0);
        hintView = (TextView) findViewById(R.id.hti);
        subtitleView = (TextView) findViewById(R.id.tbi);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.s8_);
        vsel.add(rootView);
        vsel.add(contentContainer);
        vsel.add(subtitleView);
        // An empty name hides the hint with INVISIBLE, so it still takes up its space in the
        // layout.
        final String hint = !TextUtils.isEmpty(props.getName()) ? props.getName() : "";
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        final String actionText = props.getLabel();
        // Both the label and the fallback text go through formatText, so the mode-16 separator
        // rule applies to either one.
        final String title = !TextUtils.isEmpty(actionText) ? formatText(actionText) : formatText(StringDecoder.decode(new byte[]{}, 0x8C));
        subtitleView.setText(title);

        // findViewById returns null when the inflated layout lacks this id, so the title is set
        // and registered with vsel only when the view exists.
        if (titleView != null) {
            final String content = !TextUtils.isEmpty(props.getTitle()) ? props.getTitle() : StringDecryptor.decryptString(new byte[] { }, 0x7C);
            titleView.setText(content);
            vsel.add(titleView);
        }

        setupListeners(subtitleView);
        // The close image stays hidden until attachAd reveals it, either at once or after its
        // delay.
        closeImage.setVisibility(INVISIBLE);
    }

    /**
     * Picks one of three paths: a given bitmap becomes the backdrop under a mask at once;
     * otherwise a non-empty URL from getFirstTagOrDeepLink gets an empty backdrop and mask now,
     * and its image is loaded later; with neither, the frame gets a plain background color.
     */
    public final void fillBackground(RatioFrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.z4j);
            frameLayout.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final String imageUrl = getFirstTagOrDeepLink();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The ImageView starts empty so the mask can be layered above it right away;
                // onLoaded fills it later without changing the stacking order.
                ImageView imageView = createImageView(getContext(), null);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.z4j);
                frameLayout.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // When trackid is null the callback only logs and returns, leaving the
                        // frame's appearance unchanged.
                        if (trackid == null) {
                            Logger.debugTagged(((StringDecryptor)null).decryptString(new byte[] { }, 0xDB), ((StringDecoder)null).decode(new byte[] { }, 0xC9));
                            return;
                        }

                        Logger.debugMessage(((StringDecoder)null).decode(new byte[] { }, 0xED), ((StringDecryptor)null).decryptString(new byte[] { }, 0x25) + error);
                        frameLayout.setBackgroundColor(Color.parseColor(((StringDecryptor)null).decryptString(new byte[] { }, 0x7D)));
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (trackid == null) {
                            Logger.debugTagged(((StringDecryptor)null).decryptString(new byte[] { }, 0x43), ((StringDecoder)null).decode(new byte[] { }, 0x24));
                            return;
                        }

                        if (bitmap == null) {
                            Logger.debugMessage(((StringDecoder)null).decode(new byte[] { }, 0x3D), ((StringDecoder)null).decode(new byte[] { }, 0x5E));
                            frameLayout.setBackgroundColor(Color.parseColor(((StringDecryptor)null).decryptString(new byte[] { }, 0xEE)));
                            return;
                        }

                        Logger.debugMessage(((StringDecryptor)null).decryptString(new byte[] { }, 0xD0), ((StringDecryptor)null).decryptString(new byte[] { }, 0x30));
                        // The loaded bitmap is stored so that onDisplay recycles it, as it does
                        // the copy made in setBitmap.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(((StringDecryptor)null).decryptString(new byte[] { }, 0x5C)));
            }
        }

        // This log line runs on all three paths, before any asynchronous load has finished.
        Logger.debugMessage(((StringDecoder)null).decode(new byte[] { }, 0x73), ((StringDecoder)null).decode(new byte[] { }, 0xAF));
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        // The ratio is set to 1.6 before any content is added, for every child view passed in.
        contentContainer.setRatio(1.6f);
        Logger.debugMessage(StringDecoder.decode(new byte[] { }, 0xF9), StringDecoder.decode(new byte[] { }, 0x48) + 1.6f);
        fillBackground(contentContainer, props.getImage());

        // addView without params keeps the view's own layout params if it has them, otherwise the
        // container's defaults; other views are stretched to fill and centered.
        if (view instanceof ConstraintLayout) {
            contentContainer.addView(view);
        } else {
            contentContainer.addView(view, params);
        }

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-2, -2);
        adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentContainer.addView(buttonLayout, adParams);
        addBrandViews(buttonLayout);
    }

    // In mode 16 a four-character label gets a separator inserted after its first two characters.
    public final String formatText(String text) {
        // A null or empty string, any length other than 4, or mode 17 returns the text unchanged;
        // with mode 16, "ABCD" becomes "AB", then the separator, then "CD".
        if (!TextUtils.isEmpty(text) && text.length() == 4 && platformMode == 16) {
            StringBuilder builder = new StringBuilder();
            builder.append(text.substring(0, 2));
            builder.append(StringDecryptor.decryptString(new byte[] { }, 0x58));
            builder.append(text.substring(2));
            return builder.toString();
        }

        return text;
    }

    public final void selectLayout() {
        platformMode = trackid.getOrientation();
        switch (platformMode) {
            case 17:
                layoutRes = R.layout.awt;
                break;
            case 16:
                layoutRes = R.layout.v8o;
                break;
            default:
                // An unknown orientation value falls back to mode 16 and its layout, after logging
                // a warning through trackid.
                platformMode = 16;
                trackid.logWarning(StringDecoder.decode(new byte[] { }, 0x54), StringDecryptor.decryptString(new byte[] { }, 0xC0));
                layoutRes = R.layout.v8o;
                break;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        // Inflating with a null root drops the layout params from the XML root, so the params
        // built above (full width, wrap height, centered) decide the layout's size.
        View rootLayout = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        addView(rootLayout, params);
        setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[] { }, 0x50)));
        rootView = findViewById(R.id.vr4);
    }

    public final void setupListeners(TextView subtitleView) {
        // An empty click listener still makes this view clickable, so taps on it are consumed and
        // do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        props.setAdView(new AdViewRef() {
        });

        // Stretches the inner view to the root's size until it covers it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after each layout pass: with a 1080x600 root and a 1000x600 inner view, it
                // sets the inner view's params to 1080x600 and requests another layout; once the
                // inner view is at least as large on both axes, the listener removes itself.
                View layoutView = rootView.findViewById(R.id.e68);
                int rootWidth = rootView.getWidth();
                int rootHeight = rootView.getHeight();
                ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                int layoutWidth = layoutView.getWidth();
                int layoutHeight = layoutView.getHeight();
                if (layoutWidth < rootWidth || layoutHeight < rootHeight) {
                    layoutParams.width = rootWidth;
                    layoutParams.height = rootHeight;
                    layoutView.setLayoutParams(layoutParams);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through onDisplay, which calls the superclass and then recycles
                // backgroundBitmap if it is still live.
                onDisplay();
            }
        });
    }
}
