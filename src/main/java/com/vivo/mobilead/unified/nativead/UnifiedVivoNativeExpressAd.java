/*
 * Requests a native express ad for the given params and picks an adapter by the model's mixed DSP
 * id. It passes that adapter the listener and the model, and the adapter does the rendering and
 * fires onAdReady and the event callbacks. Request failures go straight to onAdFailed. The adapter
 * field keeps the chosen adapter for getPrice.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.config.constants.AdCodeConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.express.FeedNativeExpressAd;
import com.vivo.mobilead.unified.express.NativeExpressAd;
import com.vivo.mobilead.unified.express.TtNativeExpressAdapter;
import com.vivo.mobilead.unified.express.VivoNativeExpressAdapter;

/**
 * 模板（信息流）广告：向广告服务请求广告位的广告，按广告所属的广告源（广告设置里的 DSP）交给
 * vivo、广点通、穿山甲或快手的适配器展示；视图经 onAdReady 交给媒体，曝光、点击、关闭经监听回调
 */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;
    private BaseNativeAd adapter;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        // The load start time is taken before the request and handed to the adapter along with the
        // model.
        final long start = System.currentTimeMillis();
        UnifiedAdLoader.load(params, UnifiedAdLoader.TYPE_NATIVE_EXPRESS, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(AdModel adModel) {
                adapter = createAdapter(adModel);
                adapter.setListener(listener);
                adapter.loadAdWithModel(adModel, start);
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (listener != null) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    private BaseNativeAd createAdapter(AdModel adModel) {
        // A missing ad settings object counts as dsp 0, which matches none of the third-party
        // branches.
        int dsp = adModel.getAdSettings() == null ? 0 : adModel.getAdSettings().getMixDspId();
        // Third-party adapters are chosen only when the model carries bid info; otherwise, and for
        // any other dsp, the vivo adapter renders it. For example, a model whose dsp equals TT but
        // has no bid info still goes to VivoNativeExpressAdapter.
        if (adModel.getBidInfo() != null) {
            if (dsp == AdCodeConstants.TENCENT) {
                return new NativeExpressAd(activity, params);
            } else if (dsp == AdCodeConstants.TT) {
                return new TtNativeExpressAdapter(activity, params);
            } else if (dsp == AdCodeConstants.KS_SOURCE) {
                return new FeedNativeExpressAd(activity, params);
            }
        }
        return new VivoNativeExpressAdapter(activity, params);
    }

    /** 出价，未参与竞价时为负数 */
    public int getPrice() {
        // Until onLoaded has run, the adapter is null and the negative no-bid value is returned.
        return adapter == null ? -3001 : adapter.getPrice();
    }
}
