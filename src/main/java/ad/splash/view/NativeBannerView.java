/*
 * Builds a banner ad view from an inflated layout. initLayout binds the carousel, close button,
 * bottom bar and animated background, and isLoaded sizes the banner by trackid style and can widen
 * a shared ad container so the banner fits. The container's previous width is kept in cardWidth,
 * and onDisplay restores it before delegating to the superclass, so the restore only happens when
 * isLoaded ran first. Bitmaps and child views are both added into the carousel.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dradavex.layout.RatioFrameLayout;
import com.bumptech.glide.Glide;
import com.yx.jjgtb.vivo.R;

import app.ui.widget.ViewHelper;
import ad.core.AdManager2;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import ad.view.AdLayout;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeBannerView extends AdBannerView {

    public RatioFrameLayout carousel;
    public ImageView closeButton;

    public View contentView;
    public ImageView gifBackground;
    public int cardWidth;

    public NativeBannerView(@NonNull Context context, AdView content) {
        super(context, content);
    }


    @Override
    public String getPlacementId() {
        return StringDecryptor.decryptString(new byte[]{}, 97);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        // Wrap-content width with full height lets each image keep its own width, unlike
        // addChildView, which fills the carousel.
        carousel.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initLayout() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.csy, null);
        addView(contentView);

        carousel = contentView.findViewById(R.id.vp0);
        closeButton = contentView.findViewById(R.id.vly);
        LinearLayout bottomView = contentView.findViewById(R.id.s8_);
        gifBackground = contentView.findViewById(R.id.q0y);

        AdLayout.Builder builder = new AdLayout.Builder(contentView);
        builder.setPadding(R.id.vp0);
        builder.setOffset(R.id.s8_);
        adParams = builder;

        carousel.setRatio(1.6f);
        carousel.setMode(0);

        // Glide loads the GIF drawable into the background view asynchronously, so it may appear
        // after layout finishes.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifBackground);

        addBrandViews(bottomView);

        vsel.add(contentView);
        vsel.add(carousel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View viewd) {
                onDisplay();
            }
        });
    }


    @Override
    public void addChildView(View view) {
        carousel.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isLoaded() {
        int style = trackid.getStyle();
        int height = ViewHelper.dpToPx(getContext(), 50.0f);
        int width;
        // Styles 7 and 8 enlarge the banner and set the close button's height to a quarter or a
        // fifth of the new height; any other style keeps 50 dp and the close button as inflated.
        switch (style) {
            case 7:
                height = ViewHelper.dpToPx(getContext(), 80.0f);
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                params.height = height / 4;
                closeButton.setLayoutParams(params);
                break;
            case 8:
                height = ViewHelper.dpToPx(getContext(), 100.0f);
                params = closeButton.getLayoutParams();
                params.height = height / 5;
                closeButton.setLayoutParams(params);
                break;
        }
        // The width is always six times the height: 50 dp gives 300 dp, 80 dp gives 480 dp and 100
        // dp gives 600 dp.
        width = height * 3 * 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        setLayoutParams(params);

        // The GIF background is resized to exactly match the banner.
        ViewGroup.LayoutParams backgroundParams = gifBackground.getLayoutParams();
        backgroundParams.width = width;
        backgroundParams.height = height;
        gifBackground.setLayoutParams(backgroundParams);

        // Widen the container if the banner does not fit, remembering the original width
        ViewGroup adContainer = AdManager2.getManager().getAdContainer(StringDecryptor.decryptString(new byte[]{}, 76));
        if (adContainer != null) {
            ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
            int lpWidth = lp.width;
            // The container is only ever widened, and cardWidth stays 0 when it already fits.
            // Example: a 480 px banner in a 360 px container stores 360 and sets the width to 480.
            if (width > lpWidth) {
                cardWidth = lpWidth;
                lp.width = width;
                adContainer.setLayoutParams(lp);
            }
        }

        return true;
    }

    @Override
    public void onDisplay() {
        ViewGroup adContainer = AdManager2.getManager().getAdContainer(StringDecoder.decodeString(new byte[]{}, 218));
        // A cardWidth of 0 means isLoaded did not widen the container, so its width is left as is;
        // any restore happens before super.onDisplay runs.
        if (adContainer != null && cardWidth != 0) {
            ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
            lp.width = cardWidth;
            adContainer.setLayoutParams(lp);
        }

        super.onDisplay();
    }
}
