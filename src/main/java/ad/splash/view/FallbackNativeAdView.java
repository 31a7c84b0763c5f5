/*
 * Builds an ad banner view in code. initLayout creates a root frame, a carousel and a horizontal
 * bottom bar, registers the root, and applies an alpha parameter from trackid. isLoaded then sizes
 * and positions everything from numeric trackid parameters and attaches the children to root, so
 * it relies on initLayout having created carousel, root and bottomBar first. Images from setBitmap
 * and views from addChildView fill the carousel, and the close button calls onDisplay.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import app.ui.widget.ViewHelper;
import app.ads.task.util.Logger;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import ad.view.AdLayout;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import pl.droidsonroids.gif.GifImageView;

public class FallbackNativeAdView extends AdBannerView {

    public RatioFrameLayout carousel;
    public LinearLayout bottomBar;
    public FrameLayout root;

    /**
     * Set in initLayout from the alpha parameter and read in isLoaded, which adds the GIF border
     * only while this is true; it stays true when no alpha is configured.
     */
    public boolean showGifBorder = true;

    public FallbackNativeAdView(@NonNull Context context, @NonNull AdView content) {
        super(context, content);
    }

    @Override
    public String getPlacementId() {
        return StringDecoder.decodeString(new byte[]{}, 66);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        carousel.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initLayout() {
        root = new FrameLayout(getContext());
        carousel = new RatioFrameLayout(getContext());
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);

        // The builder below is given the same ids for the carousel and the bottom bar.
        root.setId(R.id.vr4);
        carousel.setId(R.id.vp0);
        bottomBar.setId(R.id.s8_);

        addView(root);
        vsel.add(root);
        AdLayout.Builder builder = new AdLayout.Builder(root);
        builder.setPadding(R.id.vp0);
        builder.setOffset(R.id.s8_);
        adParams = builder;

        // A non-numeric alpha makes parseFloat throw, and the catch leaves both alpha and
        // showGifBorder unchanged.
        try {
            String alpha = trackid.getParam(StringDecoder.decodeString(new byte[]{}, 23));
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 153), StringDecryptor.decryptString(new byte[]{}, 81) + alpha);
            if (alpha != null && !alpha.isEmpty()) {
                // Configured as a percentage; 0 is treated as fully opaque
                float alphaF = Float.parseFloat(alpha) / 100.0f;
                // Example: a parameter of 40 gives 0.4, which is below 0.5, so the border is
                // hidden and the view draws at 40% opacity; 0 becomes 1.0 and keeps the border.
                if (alphaF == 0) {
                    alphaF = 1.0f;
                }
                showGifBorder = alphaF >= 0.5f;
                setAlpha(alphaF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addChildView(View view) {
        carousel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isLoaded() {
        // Each value goes through Integer.parseInt, so a missing or non-numeric parameter throws
        // here before any child is attached.
        int xOffset = Integer.parseInt(trackid.getParam(StringDecryptor.decryptString(new byte[]{}, 105)));
        int yOffset = Integer.parseInt(trackid.getParam(StringDecoder.decodeString(new byte[]{}, 105)));

        int width = Integer.parseInt(trackid.getParam(StringDecoder.decodeString(new byte[]{}, 46)));
        int height = Integer.parseInt(trackid.getParam(StringDecoder.decodeString(new byte[]{}, 41)));

        int padding = ViewHelper.dpToPx(getContext(), 2.0f);
        int closeW = ViewHelper.dpToPx(getContext(), 15.0f);

        // The carousel height is 6/5 of its width using integer division, ignoring the height
        // parameter; a width of 500 px gives 600 px.
        FrameLayout.LayoutParams carouselParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        carouselParams.gravity = Gravity.CENTER;
        carouselParams.setMargins(padding, padding, padding, padding);
        root.addView(carousel, carouselParams);

        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        root.addView(bottomBar, bottomParams);
        addBrandViews(bottomBar);

        // Added after the carousel and bottom bar so that it draws over them and fills root.
        if (showGifBorder) {
            GifImageView imageView = new GifImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            root.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Added last so that it sits above the border, 15 dp square in the top-right corner with 2
        // dp margins.
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeW, closeW);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(padding, padding, padding, padding);
        root.addView(closeButton, closeParams);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View viewd) {
                onDisplay();
            }
        });

        // main layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // The offsets become this view's top and left margins, placing the width-by-height box at
        // (xOffset, yOffset) in its parent.
        params.topMargin = yOffset;
        params.leftMargin = xOffset;

        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);

        // Returns true whenever layout completes; bad parameters surface as exceptions instead.
        return true;
    }

}
