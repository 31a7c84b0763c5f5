/*
 * A single-line text view that shows an app's developer and version joined by a space and cuts the
 * end when the text is too long. bindAd takes both values from the model's app info and clears the
 * text when there is none.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * 应用详情一行：开发者与版本号
 */
public class AppDetailInfoView extends TextView {
    private AdModel adModel;
    private String reportExtra;

    public AppDetailInfoView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextStyle(int color, int textSizeDp) {
        setTextColor(color);
        // The size is set in dp, not sp, so it does not follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    public void bindAd(AdModel adModel, String reportExtra) {
        this.adModel = adModel;
        this.reportExtra = reportExtra;
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        // A null model and a model without app info both give empty text.
        if (appInfo == null) {
            setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(appInfo.getDeveloper())) {
            sb.append(appInfo.getDeveloper());
        }
        if (!TextUtils.isEmpty(appInfo.getVersionName())) {
            // The space is added only when a developer was written; e.g. an empty developer with
            // version "2.1" shows "2.1", and both present show "Dev 2.1".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(appInfo.getVersionName());
        }
        setText(sb);
    }
}
