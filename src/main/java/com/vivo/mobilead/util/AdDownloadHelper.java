/*
 * Turns an ad click into one action and a status code: 0 handled, 1 intercepted by the listener, 2
 * nothing opened. handleClick first asks the listener, then tries the deep link, then launches or
 * downloads the app, and last opens the landing page. download chooses between the app-store link
 * of the ad slot and the regular download path.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * 广告点击的处理：深度链接广告打开深度链接，应用广告已安装时打开应用、未安装时下载，其它打开落地页。
 * 返回值：0 已处理，1 被监听拦截，2 没有可打开的内容
 */
public class AdDownloadHelper {

    public interface Listener {
        /** 打开落地页之前调用 */
        void onOpen(AdModel adModel);

        /** 返回 true 时由监听自己处理这次点击 */
        boolean shouldIntercept(AdModel adModel);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo, Listener listener) {
        if (adModel == null) {
            return 2;
        }
        // The listener is asked before anything opens, so an intercepted click never starts a deep
        // link, an app or a download.
        if (listener != null && listener.shouldIntercept(adModel)) {
            return 1;
        }
        // A failed deep link does not end the click; it falls through to the app and web steps. A
        // null click info sends click type 0.
        if (adModel.isDeepLinkAd() && AdClickHelper.openDeepLink(context, adModel, null, clickInfo == null ? 0 : clickInfo.clickType).success) {
            return 0;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        if (adModel.isAppAd() && appInfo != null) {
            if (AppInstallUtils.isAppInstalled(context, appInfo.getPackageName())) {
                // An installed app that cannot be launched gives 2 rather than falling back to the
                // landing page.
                return openApp(context, appInfo.getPackageName()) ? 0 : 2;
            }
            return download(context, adModel, clickInfo);
        }
        if (listener != null) {
            // onOpen runs only on the landing-page path, after both app branches have been ruled
            // out.
            listener.onOpen(adModel);
        }
        return AdClickHelper.startView(context, adModel.getWebUrl()) ? 0 : 2;
    }

    public static void handleDeepLinkClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // Unlike handleClick, no listener is asked, and a failed deep link goes straight to the
        // web URL; the result of that is not returned.
        if (!AdClickHelper.openDeepLink(context, adModel, null, clickInfo == null ? 0 : clickInfo.clickType).success) {
            AdClickHelper.startView(context, adModel == null ? null : adModel.getWebUrl());
        }
    }

    /** 应用从应用商店下载（广告给出了商店链接） */
    public static boolean isStoreDownload(AdModel adModel) {
        return adModel != null && adModel.getAdSlot() != null && !TextUtils.isEmpty(adModel.getAdSlot().getLink());
    }

    public static int downloadFromStore(Context context, AdModel adModel, int from, AdClickInfo clickInfo) {
        if (!isStoreDownload(adModel)) {
            return 2;
        }
        return AdClickHelper.startView(context, adModel.getAdSlot().getLink()) ? 0 : 2;
    }

    public static int download(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (isStoreDownload(adModel)) {
            // Store links take priority over the direct download. For example, an app ad whose
            // slot has a link opens that link and returns 0 or 2 depending on startView.
            return downloadFromStore(context, adModel, 1, clickInfo);
        }
        return AdClickHelper.startDownload(context, adModel, clickInfo) ? 0 : 2;
    }

    private static boolean openApp(Context context, String packageName) {
        try {
            // A package without a launch intent returns false. NEW_TASK is added because starting
            // an activity from a context that is not an activity requires it, and any exception
            // also gives false.
            android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
