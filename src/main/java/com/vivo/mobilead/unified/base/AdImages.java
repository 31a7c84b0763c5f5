/*
 * Picks image URLs out of an AdModel with fallbacks and loads one into an AdContentView,
 * delivering the bitmap on the main thread. mainImageUrl ends in iconUrl, which itself falls back
 * from the icon info to the plain icon URL.
 */
package com.vivo.mobilead.unified.base;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageMaterial;
import com.vivo.mobilead.unified.base.view.AdContentView;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

/**
 * 广告图片：主图（素材图、海报或图标）与图标的地址，加载后放进广告视图
 */
public class AdImages {
    /** 主图地址：素材的第一张图，其次海报，其次图标 */
    public static String mainImageUrl(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        ImageMaterial material = adModel.getImageMaterial();
        // Example: a material whose URL list is empty skips to the poster, and an empty poster
        // skips to the icon, so the result can still be null or empty.
        if (material != null && material.getImageUrls() != null && !material.getImageUrls().isEmpty()) {
            return material.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(adModel.getPosterUrl())) {
            return adModel.getPosterUrl();
        }
        return iconUrl(adModel);
    }

    public static String iconUrl(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        AdImageInfo icon = adModel.getIconInfo();
        // An icon info with an empty URL is treated as absent.
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
            return icon.getUrl();
        }
        return adModel.getIconUrl();
    }

    /** 加载图片，在主线程放进广告视图 */
    public static void load(String url, final AdContentView target) {
        // An empty URL or a missing target makes this a no-op, so callers may pass iconUrl results
        // unchecked.
        if (TextUtils.isEmpty(url) || target == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                // Posting to a main-looper handler makes setImage run on the main thread, whatever
                // thread the image loader calls back on.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        target.setImage(bitmap);
                    }
                });
            }
        });
    }
}
