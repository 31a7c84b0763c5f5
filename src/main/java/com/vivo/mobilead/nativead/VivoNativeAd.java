/*
 * Starts a native ad load for one position and turns the outcome into listener calls. loadAd
 * builds AdParams from the position id alone and hands them to UnifiedAdLoader with the native
 * type. On success, the single model is wrapped in a one-element list of VivoNativeResponse bound
 * to the activity. On failure, the error becomes an AdError tagged with the position id. A null
 * listener drops both outcomes.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生（自渲染）广告：loadAd 加载后以 {@link NativeResponse} 交给 onADLoaded，媒体自行渲染并 registerView；
 * 没有广告时 onNoAD
 */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // Null params give a null position id, which is passed on rather than rejected.
        final String posId = params == null ? null : params.getPositionId();
        AdParams request = new AdParams.Builder(posId).build();
        UnifiedAdLoader.load(request, UnifiedAdLoader.TYPE_NATIVE, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                List<NativeResponse> responses = new ArrayList<>();
                responses.add(new VivoNativeResponse(activity, adModel, listener));
                if (listener != null) {
                    listener.onADLoaded(responses);
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onNoAD(new AdError(error.getCode(), error.getMsg(), null, posId));
                }
            }
        });
    }
}
