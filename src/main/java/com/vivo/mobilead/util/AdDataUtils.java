/*
 * Picks the values an ad card shows from an AdModel, trying several sources in a fixed order for
 * each. It also sorts the template text into a type, depending on whether the ad settings carry
 * display text or whether the ad's app is installed. Every getter checks for a null model first
 * and then returns an empty string, or type 4, instead of throwing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSettings;

/**
 * 从广告数据取展示用的内容：图标、标题、描述、按钮文字与颜色、文字类型
 */
public class AdDataUtils {

    /**
     * Tries three sources in order: the model's icon image, then the app info icon, then the
     * model's own icon field. A missing or empty URL at one level falls through to the next, and
     * the last value is returned as is.
     */
    public static String getIconUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdImageInfo icon = adModel.getIconInfo();
        if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
            return icon.getUrl();
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            return appInfo.getIconUrl();
        }
        return adModel.getIconUrl();
    }

    /** 应用广告用应用名，其它用广告标题 */
    public static String getTitle(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        // Both conditions are needed, so a non-app ad that has app info still uses the ad title.
        if (adModel.isAppAd() && appInfo != null && !TextUtils.isEmpty(appInfo.getAppName())) {
            return appInfo.getAppName();
        }
        return adModel.getTitle();
    }

    public static String getDesc(AdModel adModel) {
        return adModel == null ? "" : adModel.getDescription();
    }

    /** 按钮文字：广告给出的文字 */
    public static String getButtonText(Context context, AdModel adModel) {
        // A null ad text becomes an empty string. The context plays no part in the result.
        return adModel == null || adModel.getAdText() == null ? "" : adModel.getAdText();
    }

    public static String getDownloadButtonText(Context context, AdModel adModel) {
        return getButtonText(context, adModel);
    }

    /** 按钮底色（#RRGGBB），广告没有给出时为空 */
    public static String getButtonBgColor(AdModel adModel) {
        return "";
    }

    /**
     * 模板文字的类型：3 广告设置给出了展示文字，1 应用未安装，2 应用已安装，4 其它
     */
    public static int getTextType(Context context, AdModel adModel) {
        if (adModel == null) {
            return 4;
        }
        AdSettings settings = adModel.getAdSettings();
        // Display text wins over install state: an app ad whose settings carry display text gets 3
        // even when the app is installed.
        if (isValid(settings) && !TextUtils.isEmpty(settings.getDisplayText())) {
            return 3;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (adModel.isAppAd() && appInfo != null) {
            // The install state is looked up on every call, so the result follows installs or
            // removals made after the ad loaded.
            return AppInstallUtils.isAppInstalled(context, appInfo.getPackageName()) ? 2 : 1;
        }
        return 4;
    }

    public static int getNetworkType(Context context, AdModel adModel) {
        return NetworkUtil.getNetworkType(context);
    }

    /** 自渲染的激励视频：素材类型 8 */
    public static boolean isSelfRender(AdModel adModel) {
        // Material type 8 is the only value that counts as self-rendered. Any other value, or a
        // null model, gives false.
        return adModel != null && adModel.getMaterialType() == 8;
    }

    public static boolean isValid(AdSettings settings) {
        return settings != null;
    }
}
