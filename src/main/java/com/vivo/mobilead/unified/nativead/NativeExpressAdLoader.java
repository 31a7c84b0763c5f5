/*
 * Loads one native express ad from the vivo source and builds a VivoExpressCardView for it. The ad
 * comes either from a request through UnifiedAdLoader or from a model already won in bidding. The
 * card goes to the listener's onAdReady, and its show, click and close events are forwarded to the
 * listener. The load outcome goes once to the ResultCallback through deliver, which the finished
 * flag guards, so set the callback and timeout before calling loadAd or loadAdWithModel.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdErrorBuilder;

/**
 * vivo 自有广告源的模板广告加载：请求广告，建立 {@link VivoExpressCardView}，
 * 视图交给 onAdReady，加载结果交给 {@link ResultCallback}；曝光、点击、关闭交给监听
 */
public class NativeExpressAdLoader {
    private final Context context;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    private ResultCallback resultCallback;
    private long timeout;
    /**
     * Set by the first deliver. After that, render and deliver do nothing, so each loader reports
     * at most one result and renders at most one card.
     */
    private boolean finished;

    public NativeExpressAdLoader(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void loadAd() {
        AdParams request = params;
        // When a positive timeout was set, the request is rebuilt with it as the fetch timeout,
        // and the long is cast to int. Only position id, express width, video policy and source
        // append are carried over from params. With no timeout, params go out unchanged.
        if (timeout > 0 && params != null) {
            request = new AdParams.Builder(params.getPositionId())
                    .setFetchTimeout((int) timeout)
                    .setNativeExpressWidth(params.getNativeExpressWidth())
                    .setVideoPolicy(params.getVideoPolicy())
                    .setSourceAppend(params.getSourceAppend())
                    .build();
        }
        UnifiedAdLoader.load(request, UnifiedAdLoader.TYPE_NATIVE_EXPRESS, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                render(adModel);
            }

            @Override
            public void onFailed(VivoAdError error) {
                // A load failure keeps the loader's error code and message and is marked with the
                // vivo source.
                deliver(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.VIVO)
                        .setCode(error.getCode()).setMessage(error.getMsg()).setSuccess(false));
            }
        });
    }

    /** 用竞价得到的广告直接展示 */
    public void loadAdWithModel(AdModel adModel, long currentTS) {
        // A null model is reported as a no-ad error through the same path as handleError, so the
        // callback still gets a single result.
        if (adModel == null) {
            handleError("");
            return;
        }
        render(adModel);
    }

    public void handleError(String errorMsg) {
        deliver(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.VIVO)
                .setCode(UnifiedAdLoader.ERROR_NO_AD).setMessage(errorMsg).setSuccess(false));
    }

    private void render(AdModel adModel) {
        if (finished) {
            return;
        }
        // The card gets no bidding object, so its getPrice returns the fixed negative no-bid
        // value.
        VivoExpressCardView view = new VivoExpressCardView(context, params, null, adModel);
        view.setCallback(new VivoExpressCardView.Callback() {
            @Override
            public void onShow(VivoExpressCardView v) {
                if (listener != null) {
                    listener.onAdShow(v);
                }
            }

            @Override
            public void onClick(VivoExpressCardView v, AdClickInfo clickInfo) {
                if (listener != null) {
                    listener.onAdClick(v);
                }
            }

            @Override
            public void onClose(VivoExpressCardView v) {
                if (listener != null) {
                    listener.onAdClose(v);
                }
            }
        });
        // The view reaches the listener before the success result is delivered.
        if (listener != null) {
            listener.onAdReady(view);
        }
        deliver(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.VIVO).setSuccess(true));
    }

    private void deliver(AdErrorBuilder builder) {
        if (finished) {
            return;
        }
        // Marked before the callback runs, so a callback that re-enters render or an error path on
        // this loader is ignored.
        finished = true;
        if (resultCallback != null) {
            resultCallback.onResult(builder);
        }
    }
}
