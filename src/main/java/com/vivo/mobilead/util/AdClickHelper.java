/*
 * Static helpers for acting on an ad click. Each opener picks a link from the AdModel and hands it
 * to startView, which fires an ACTION_VIEW intent and turns any failure into false. canClick,
 * isAvailable and getBit let callers check before opening. startDownload registers the app's
 * package with ActivityTracker before starting a DownloadTask.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * 广告点击后的动作：打开落地页、打开深度链接、打开链接、开始下载（交给系统打开下载地址）
 */
public class AdClickHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInstallUtils.isAppInstalled(context, packageName);
    }

    /** value 的第 bit 位（从 0 数） */
    public static int getBit(int value, int bit) {
        // Example: value 6 is binary 110, so bit 1 gives 1 and bit 0 gives 0.
        return (value >> bit) & 1;
    }

    /** 广告有可打开的内容（落地页、深度链接或应用） */
    public static boolean canClick(AdModel adModel) {
        // Any one of a web url, a deep link or app info is enough.
        return adModel != null && (!TextUtils.isEmpty(adModel.getWebUrl()) || !TextUtils.isEmpty(adModel.getDeepLink())
                || adModel.getAppInfo() != null);
    }

    /** 有应用能打开该链接 */
    public static boolean isAvailable(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            // resolveActivity returns null when no installed app handles the intent, and a link
            // that throws while being parsed or resolved also counts as not available.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean open(Context context, String link, AdModel adModel, String sourceId, String requestType,
                               String clickType) {
        return startView(context, link);
    }

    /** 打开广告的落地页（详情页） */
    public static boolean openAdDetail(Context context, AdModel adModel, boolean autoDownload, boolean fromButton,
                                       BackUrlInfo backUrlInfo, String sourceAppend, int adSource, int adType,
                                       int adPosition, boolean hasJump, String closeType, int position,
                                       boolean isButtonAction, int clickArea) {
        // A null model, an empty web url, a null context or a failed start all return false.
        return adModel != null && startView(context, adModel.getWebUrl());
    }

    /** 打开广告的结束页（没有时为落地页） */
    public static boolean openAdPage(Context context, AdModel adModel, boolean autoDownload, boolean fromButton,
                                     BackUrlInfo backUrlInfo, String sourceAppend, int adSource, int adType,
                                     int adPosition, boolean hasJump, String closeType, int position,
                                     boolean isButtonAction) {
        if (adModel == null) {
            return false;
        }
        // An empty end page url falls back to the web url, and if both are empty, startView
        // returns false.
        String url = TextUtils.isEmpty(adModel.getEndPageUrl()) ? adModel.getWebUrl() : adModel.getEndPageUrl();
        return startView(context, url);
    }

    /** 打开广告的深度链接 */
    public static DownloadResult openDeepLink(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int clickType) {
        String link = adModel == null ? null : adModel.getDeepLink();
        // Result codes are 1 when there is no link, 0 when the view opened and 2 when starting it
        // failed. The message is always empty.
        if (TextUtils.isEmpty(link)) {
            return new DownloadResult(false, 1, "");
        }
        boolean opened = startView(context, link);
        return new DownloadResult(opened, opened ? 0 : 2, "");
    }

    /** 开始下载广告的应用：交给下载任务（DownloadTask），并记下点击以便安装后上报 */
    public static boolean startDownload(Context context, AdModel adModel, AdClickInfo clickInfo) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        // Without app info or a download url, nothing is recorded or started and false is
        // returned.
        if (appInfo == null || TextUtils.isEmpty(appInfo.getDownloadUrl())) {
            return false;
        }
        // The package is recorded and the receiver registered before the download starts.
        com.vivo.mobilead.lifecycle.ActivityTracker.getInstance().addEntry(appInfo.getPackageName());
        com.vivo.mobilead.lifecycle.ActivityTracker.getInstance().registerReceiver2();
        new com.vivo.mobilead.cache.DownloadTask(adModel).startDownload();
        return true;
    }

    public static boolean startView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A non-activity context requires FLAG_ACTIVITY_NEW_TASK, the same rule as in
            // RewardVideoActivity.start.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
