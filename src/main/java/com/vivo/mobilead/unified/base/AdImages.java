package com.vivo.mobilead.unified.base;

import android.text.TextUtils;

import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageMaterial;

/**
 * 广告图片地址：主图（素材图、海报或图标）与图标
 */
public class AdImages {
    /** 主图地址：素材的第一张图，其次海报，其次图标 */
    public static String mainImageUrl(AdModel adModel) {
        if (adModel == null) {
            return null;
        }
        ImageMaterial material = adModel.getImageMaterial();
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
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
            return icon.getUrl();
        }
        return adModel.getIconUrl();
    }
}
