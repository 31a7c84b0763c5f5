/*
 * Base for express ad source adapters. A subclass's loadAd, or the bidding chain starting at
 * loadAdWithModel, ends in handleResult. handleResult copies the model's token into adInfo, builds
 * the view through createExpressView on success, and reports ready or failed once. The default
 * bidding chain reports failure 402116. The default createAdView leaves expressView null, which
 * also turns a success into failure 402116, so subclasses override both to succeed.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.util.TypedValue;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;

import java.util.UUID;

/**
 * 模板（信息流）广告各广告源适配器的基类：加载结果成功时建立展示视图并回调 onAdReady，失败时回调 onAdFailed。
 * 各适配器对同一事物用的名字都在这里：参数 params/adParams，回调 listener/adListener，
 * 竞价标记 isBidding/preloaded/valid，开始时间 loadStartTime/startTime，结果 handleResult/notifyResult/notifyLoad，
 * 竞价加载 loadAdWithModel/handleAdResponse/loadBiddingAd，建视图 createExpressView/createAdView，
 * 宽度 computeExpressWidth/toPixelWidth
 */
public abstract class BaseNativeAd implements IBidding {

    /** 一次请求的上报信息；mediaId 与 token 是同一个值 */
    public static class AdInfo {
        /**
         * The report fields start as empty strings rather than null.
         */
        public String positionId = "";
        public String requestId = "";
        public String mediaId = "";
        public String token = "";
        public String reportId = "";

        /**
         * A null value becomes empty, and token always equals mediaId afterwards.
         */
        void setToken(String value) {
            mediaId = value == null ? "" : value;
            token = mediaId;
        }
    }

    protected Context context;
    protected AdParams params;
    protected AdParams adParams;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected UnifiedVivoNativeExpressAdListener adListener;
    protected VivoNativeExpressView expressView;
    protected AdModel adModel;
    protected AdInfo adInfo = new AdInfo();
    protected boolean isBidding;
    protected boolean preloaded;
    protected boolean valid;
    protected long loadStartTime;
    protected long startTime;
    protected long timeout;
    private boolean resultDelivered;

    public BaseNativeAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
        this.adParams = params;
        adInfo.positionId = params == null ? "" : params.getPositionId();
        // Each instance gets its own random request id, and the report id starts equal to it.
        adInfo.requestId = UUID.randomUUID().toString();
        adInfo.reportId = adInfo.requestId;
        // Both start times are taken at construction, not when loadAd runs.
        loadStartTime = System.currentTimeMillis();
        startTime = loadStartTime;
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
        // Both field names always hold the same listener.
        this.adListener = listener;
    }

    public abstract void loadAd();

    /** 用竞价得到的广告加载 */
    public void loadAdWithModel(AdModel adModel, long currentTS) {
        // The chain runs loadAdWithModel, then handleAdResponse, then loadBiddingAd. Overriding
        // any link replaces everything after it.
        handleAdResponse(adModel, currentTS);
    }

    public void handleAdResponse(AdModel adModel, long currentTS) {
        loadBiddingAd(adModel, currentTS);
    }

    public void loadBiddingAd(AdModel adModel, long currentTS) {
        // The model argument is not kept here. The result is always failure 402116 with an empty
        // message.
        handleResult(new AdErrorBuilder().setCode(402116).setMessage("").setSuccess(false));
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void handleError(String errorMsg) {
        // Goes through handleResult, so the error is dropped if a result was already delivered.
        handleResult(new AdErrorBuilder().setCode(402116).setMessage(errorMsg).setSuccess(false));
    }

    /** 建立展示视图，赋给 expressView */
    public void createExpressView() {
        createAdView();
    }

    public void createAdView() {
    }

    /** 未参与竞价时为 -3001；竞价广告不带出价，为 0 */
    @Override
    public int getPrice() {
        // With none of the three flags set the price is -3001; with any one set it is 0.
        return isBidding || preloaded || valid ? 0 : -3001;
    }

    /** 加载结果：成功时建立视图并通知 onAdReady，失败时通知 onAdFailed；只通知一次 */
    public void handleResult(AdErrorBuilder builder) {
        // Only the first result is delivered, so a timeout failure after success is dropped. A
        // null builder is ignored without using up that one delivery.
        if (resultDelivered || builder == null) {
            return;
        }
        if (adModel != null) {
            // The token is copied before delivery, so adInfo is up to date when the listener runs.
            adInfo.setToken(adModel.getToken());
        }
        if (builder.isSuccess()) {
            createExpressView();
            // A success that produced no view is reported as failure 402116 with an empty message.
            if (expressView == null) {
                resultDelivered = true;
                if (listener != null) {
                    listener.onAdFailed(new VivoAdError(402116, ""));
                }
                return;
            }
            // The flag is set before the callback, so a handleResult call made from inside the
            // listener is ignored.
            resultDelivered = true;
            if (listener != null) {
                listener.onAdReady(expressView);
            }
        } else {
            resultDelivered = true;
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(builder.getCode(), builder.getMessage()));
            }
        }
    }

    public void notifyResult(AdErrorBuilder builder) {
        handleResult(builder);
    }

    public void notifyLoad(AdErrorBuilder builder) {
        handleResult(builder);
    }

    /** 模板宽度 dp 换算成像素，未设置（≤0）时为 -1 */
    public int computeExpressWidth(Context context, int widthDp) {
        // For example, 360dp at density 3.0 gives 1080px. A width of 0 or less, or a missing
        // context, gives -1.
        if (context == null || widthDp <= 0) {
            return -1;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
    }

    public int toPixelWidth(Context context, int widthDp) {
        return computeExpressWidth(context, widthDp);
    }
}
