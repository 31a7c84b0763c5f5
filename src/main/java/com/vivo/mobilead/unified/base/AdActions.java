package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * 对外广告接口共用的点击动作：打开广告的落地页
 */
public class AdActions {

    /** 打开广告的落地页，没有地址或没有可打开的应用时什么也不做；返回是否打开 */
    public static boolean onAdClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (context == null || adModel == null) {
            return false;
        }
        String url = adModel.getWebUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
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
