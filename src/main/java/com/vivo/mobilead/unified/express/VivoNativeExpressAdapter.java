/*
 * Wraps NativeExpressAdLoader as a BaseNativeAd: the loader does the actual loading, and this
 * class checks preconditions, passes calls on and forwards events. The loader is built in the
 * constructor with adListener as its listener and a result callback that sends each AdErrorBuilder
 * into handleResult. adListener stores the ready view in expressView and passes click, show, close
 * and failure events to the caller's listener when one is set.
 */
package com.vivo.mobilead.unified.express;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.callback.ResultCallback;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;

import app.ads.strings.StringDecryptor;

public class VivoNativeExpressAdapter extends BaseNativeAd {

    public VivoNativeExpressAdapter(Context context, AdParams params) {
        super(context, params);
        // Built after super, so this.context and this.params hold what the base constructor
        // stored; adListener is already assigned here because field initializers run before the
        // constructor body, even though it is declared further down.
        vivoExpressAd = new NativeExpressAdLoader(this.context, this.params, adListener);
        vivoExpressAd.setResultCallback(new ResultCallback() {
                                    @Override
                                    public void onResult(AdErrorBuilder adErrorBuilder) {
                                        reportError(adErrorBuilder);
                                    }
                                }
        );
    }

    /**
     * Final and assigned only in the constructor; loading, timeouts and error handling are all
     * delegated to it.
     */
    private final NativeExpressAdLoader vivoExpressAd;

    /**
     * onAdReady only stores the view and does not tell the caller; the other events are passed on
     * unchanged after casting listener to the native express listener type.
     */
    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView nativeExpressView) {
            expressView = nativeExpressView;
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(nativeExpressView);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(nativeExpressView);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(nativeExpressView);
            }
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdFailed(vivoAdError);
            }
        }

    };

    @Override
    public void loadAd() {
        // On a missing initialization, context, params or position id it fails with code 40218,
        // and the loader is never called.
        if (!SdkManager.getInstance().isInitialized()
                || context == null
                || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            reportError(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.VIVO).setCode(40218).setMessage(StringDecryptor.decryptString(new byte[]{}, 117)).setSuccess(false));
            return;
        }

        vivoExpressAd.loadAd();
    }

    @Override
    public void loadAdWithModel(@NonNull AdModel adModel, long currentTS) {
        // Unlike loadAd, there is no precondition check here; the model goes straight to the
        // loader.
        vivoExpressAd.loadAdWithModel(adModel, currentTS);
    }

    /**
     * Timeout and error handling go to the loader instead of the base class, so the loader decides
     * when this ad times out or fails.
     */
    @Override
    public void setTimeout(long timeout) {
        vivoExpressAd.setTimeout(timeout);
    }

    @Override
    public void handleError(String errorMsg) {
        vivoExpressAd.handleError(errorMsg);
    }

    /**
     * Both precondition failures and loader results reach the caller through this method and
     * handleResult.
     */
    private void reportError(AdErrorBuilder builder) {
        handleResult(builder);
    }

}
