/*
 * Opens an ad's landing page from its web URL on click.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.AdClickHelper;

/**
 * 对外广告接口共用的点击动作：打开广告的落地页
 */
public class AdActions {

    /** 打开广告的落地页，没有地址或没有可打开的应用时什么也不做；返回是否打开 */
    public static boolean onAdClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        // A null model returns false without opening anything; otherwise the result is what
        // AdClickHelper.startView reports for the web URL.
        return adModel != null && AdClickHelper.startView(context, adModel.getWebUrl());
    }
}
