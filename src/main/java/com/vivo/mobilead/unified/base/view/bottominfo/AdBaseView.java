/*
 * Abstract base for the compliance strip shown under a native ad. It holds the ad, its parameters,
 * a scale factor and the click, dislike and dialog listeners that subclasses read when they build
 * their tag and rating layouts. Call setScaleFactor before setAdData. setAdData calls
 * initDimensions at once, so sizes computed there use whatever scale factor is set at that moment.
 */
package com.vivo.mobilead.unified.base.view.bottominfo;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * 原生广告底部合规信息（标签、评分、开发者与链接）视图的基类：广告、参数、缩放比例与各点击回调
 */
public abstract class AdBaseView extends RelativeLayout {
    protected Context context;
    /**
     * The default 1.0 means unscaled sizes until setScaleFactor is called.
     */
    protected float scaleFactor = 1.0f;
    protected AdModel adModel;
    protected AdParams adParams;
    protected ADWidgetClickListener adWidgetClickListener;
    protected View.OnClickListener dislikeClickListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnShowListener showListener;

    public AdBaseView(Context context) {
        super(context);
        this.context = context;
    }

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Stores both values, then recomputes dimensions from them. A second call with another ad
     * replaces the stored ad and recomputes the sizes.
     */
    public void setAdData(AdModel adModel, AdParams adParams) {
        this.adModel = adModel;
        this.adParams = adParams;
        initDimensions(adModel, adParams);
    }

    public void setAdWidgetClickListener(ADWidgetClickListener listener) {
        this.adWidgetClickListener = listener;
    }

    public void setDislikeClickListener(View.OnClickListener listener) {
        this.dislikeClickListener = listener;
    }

    /**
     * Both listeners are only stored here; subclasses decide which dialogs they are attached to.
     */
    public void setDialogListeners(DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        this.showListener = showListener;
        this.dismissListener = dismissListener;
    }

    /** 按缩放比例计算各尺寸 */
    public abstract void initDimensions(AdModel model, AdParams adParams);

    public abstract LinearLayout createDefaultTagLayout(AdModel model, AdParams adParams);

    public abstract LinearLayout createRatingLayout(AdAppInfo adAppInfo);

    /** 应用的说明：开发者，没有时用应用名 */
    public String getAppDescription(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return "";
        }
        // Uses the developer when it is non-empty, otherwise the app name, which is returned
        // as-is. For example, an empty developer with app name "Foo" gives "Foo".
        return TextUtils.isEmpty(adAppInfo.getDeveloper()) ? adAppInfo.getAppName() : adAppInfo.getDeveloper();
    }
}
