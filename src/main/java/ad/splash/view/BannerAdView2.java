/*
 * Builds a banner ad view. initLayout inflates a root layout and a separate text layout, fills the
 * title, description and button text from props, registers those three views in vsel, and centers
 * the root in this view. setBitmap places the ad image in the container above a masked background
 * copy of the same bitmap. addChildView instead adds any child view and loads the deep-link URL
 * into mainImage. fillContainer builds the background, falling back to an async load or a solid
 * color, and initLayout must run before setBitmap or addChildView because both use views it
 * assigns.
 */
package ad.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dradavex.layout.RatioFrameLayout;
import com.yx.jjgtb.vivo.R;

import ad.view.AdLayout;
import ad.view.AdView;
import app.ads.view.AdBannerView;
import app.image.cache.ImageLoader;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 横幅广告视图类，负责显示和管理横幅广告
 * 主要功能：
 * 1. 展示横幅广告
 * 2. 管理广告加载和显示状态
 * 3. 处理广告资源的加载和释放
 */
public class BannerAdView2 extends AdBannerView {
    // 日志标签
    private static final String TAG = BannerAdView2.class.getSimpleName();

    // UI组件
    private View.OnClickListener clickListener;  // 点击监听
    private View contentView;                    // 根布局
    private ImageView mainImage;                 // 主图
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap delivered by the async loader;
     * onDisplay recycles it and sets it to null.
     */
    private Bitmap backgroundBitmap;             // 背景图
    private RatioFrameLayout adContainer;        // 广告容器
    /**
     * Inflated separately from contentView in initLayout; it holds the title, description, button
     * and main image views.
     */
    private RelativeLayout textContainer;        // 文本容器
    private ImageView logoView;                  // Logo图标

    public BannerAdView2(@NonNull Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public void onDisplay() {
        // trackid is dereferenced here, so it must be non-null whenever onDisplay runs.
        Logger.debugTagged(TAG, StringDecryptor.decryptString(new byte[] {}, 63) + trackid.getSummary());
        super.onDisplay();
        // Recycling happens after super.onDisplay; the isRecycled check prevents a second recycle,
        // and setting the field to null marks the bitmap as gone.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public String getPlacementId() {
        // Decoded from a fixed byte array and key, so every call returns the same id.
        return StringDecoder.decodeString(new byte[] {}, 93);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // This view shows the bitmap fitted inside the container, while mainImage in the text
        // layout receives the same bitmap.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.banner_image);
        mainImage.setImageBitmap(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        // 17 is Gravity.CENTER; -1 is MATCH_PARENT.
        layoutParams.gravity = 17;
        // 小图按原始尺寸居中显示
        if (((float) bitmapWidth) < 150.0f || ((float) bitmapHeight) < 150.0f) {
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }
        // Bitmap.copy can return null, in which case fillContainer takes its URL or color
        // fallback. fillContainer runs first so its background and mask sit beneath the image
        // added next.
        Bitmap backCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.backgroundBitmap = backCopy;
        fillContainer(this.adContainer, backCopy);
        this.adContainer.addView(imageView, layoutParams);
    }

    @Override
    public void initLayout() {
        // Inflated with a null root, so centered match-parent params are supplied when the view is
        // added at the end.
        this.contentView = View.inflate(getContext(), R.layout.banner_ad_view, null);
        AdLayout.Builder layoutBuilder = new AdLayout.Builder(this.contentView);
        layoutBuilder.setPadding(R.id.ad_container);
        this.adParams = layoutBuilder;
        this.adContainer = this.contentView.findViewById(R.id.ad_container);
        this.logoView = this.contentView.findViewById(R.id.logo);
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(getContext(), R.layout.banner_ad_text, null);
        this.textContainer = relativeLayout;
        TextView tittleView = relativeLayout.findViewById(R.id.tv_tittle);
        this.mainImage = this.textContainer.findViewById(R.id.main_image);
        this.adParams.setWidth(R.id.tv_tittle);
        TextView descView = this.textContainer.findViewById(R.id.tv_desc);
        this.adParams.setMargin(R.id.tv_desc);
        TextView buttonView = this.textContainer.findViewById(R.id.tv_btn);
        this.adParams.setHeight(R.id.tv_btn);
        this.adParams.setPadding(R.id.ad_container);
        // All texts come from props, so props must be set before initLayout runs.
        tittleView.setText(this.props.getPlacementId());
        descView.setText(this.props.getName());
        buttonView.setText(this.props.getLabel());
        // The views are added to vsel in the order title, description, button.
        this.vsel.add(tittleView);
        this.vsel.add(descView);
        this.vsel.add(buttonView);
        // Without an icon, the logo keeps whatever the layout defines.
        if (this.props.getIcon() != null) {
            this.logoView.setImageBitmap(this.props.getIcon());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        addView(this.contentView, params);
    }

    @Override
    public void addChildView(View childView) {
        // The child fills the container. A non-empty deep link is loaded into mainImage
        // asynchronously by Glide, and a null or empty one skips the load.
        this.adContainer.addView(childView, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(this.props.getDeepLink())) {
            Glide.with(childView.getContext()).load(this.props.getDeepLink()).into(this.mainImage);
        }
    }

    // 填充广告容器背景：有位图时直接铺满，否则按地址异步加载，都没有则使用纯色背景
    private void fillContainer(RatioFrameLayout container, Bitmap background) {
        // Views are stacked in this order: a CENTER_CROP background, then the banner_mask drawable
        // stretched over it, both match-parent. Anything added later, such as the ad image, draws
        // on top.
        if (background != null) {
            background.getWidth();
            background.getHeight();
            ImageView backImage = createImageView(getContext(), background);
            backImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backImage, new FrameLayout.LayoutParams(-1, -1));
            ImageView darkImage = new ImageView(getContext());
            darkImage.setScaleType(ImageView.ScaleType.FIT_XY);
            darkImage.setImageResource(R.drawable.banner_mask);
            container.addView(darkImage, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // The empty background view and the mask are added before the load starts, so the
            // stacking order is fixed before the result arrives.
            String imgUrl = getFirstTagOrDeepLink();
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageView backImage2 = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 17;
                container.addView(backImage2, params);
                ImageView darkImage2 = new ImageView(getContext());
                darkImage2.setScaleType(ImageView.ScaleType.FIT_XY);
                darkImage2.setImageResource(R.drawable.banner_mask);
                container.addView(darkImage2, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imgUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap result) {
                        // If trackid is null, the loader only logs and leaves the views unchanged.
                        // A null result sets a fallback color, and a real bitmap is stored and
                        // shown in backImage2.
                        if (BannerAdView2.this.trackid == null) {
                            Logger.debugTagged(StringDecryptor.decryptString(new byte[] {}, 126), StringDecryptor.decryptString(new byte[] {}, 186));
                        } else if (result == null) {
                            Logger.debugMessage(BannerAdView2.TAG, StringDecoder.decodeString(new byte[] {}, 69));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 33)));
                        } else {
                            Logger.debugMessage(BannerAdView2.TAG, StringDecryptor.decryptString(new byte[] {}, 56));
                            BannerAdView2.this.backgroundBitmap = result;
                            backImage2.setImageBitmap(BannerAdView2.this.backgroundBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                        // If trackid is null, the handler logs and returns. Otherwise it logs the
                        // error message and sets a fallback color.
                        if (BannerAdView2.this.trackid == null) {
                            Logger.debugTagged(StringDecryptor.decryptString(new byte[] {}, 63), StringDecoder.decodeString(new byte[] {}, 94));
                            return;
                        }
                        Logger.debugMessage(BannerAdView2.TAG, StringDecryptor.decryptString(new byte[] {}, 153) + msg);
                        container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 14)));
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a solid color is set and no image or mask
                // views are added.
                container.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 107)));
            }
        }
        // In the URL branch, this log runs before the async load completes.
        Logger.debugMessage(TAG, StringDecoder.decodeString(new byte[] {}, 131));
    }

    /**
     * Returns null until initLayout has run.
     */
    public RelativeLayout getTextContainer() {
        return this.textContainer;
    }

    @Override
    public boolean isLoaded() {
        // Reports loaded regardless of whether any image has arrived.
        return true;
    }
}
