/*
 * Decides install state and automatic download for an ad's app by reading the ad's app info and
 * asking AppInstallUtils with the SDK context. shouldAutoDownload builds on isInstalled, and the
 * creative-click check builds on shouldAutoDownload.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.SdkManager;

/**
 * 广告应用的安装状态与是否自动下载（应用广告、未安装、下载方式为 1 时自动下载）
 */
public class AppInstallUtil {
    public static boolean isInstalled(AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        // A null ad, null app info or missing SDK context counts as not installed.
        return appInfo != null && AppInstallUtils.isAppInstalled(SdkManager.getInstance().getContext(), appInfo.getPackageName());
    }

    public static boolean shouldAutoDownload(AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        return adModel != null && adModel.isAppAd() && appInfo != null && appInfo.getDownloadType() == 1 && !isInstalled(adModel);
    }

    /** 素材（视频、图片）被点击时是否自动下载 */
    public static boolean shouldAutoDownloadCreative(AdModel adModel) {
        // Uses exactly the rule of shouldAutoDownload, so a change there also changes what a
        // creative click does.
        return shouldAutoDownload(adModel);
    }
}
