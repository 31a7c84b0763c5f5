/*
 * Adapts the TT native express ad SDK to the BaseNativeAd contract. Both loadAd and
 * loadAdWithModel go through loadTtAd, which builds an AdSlot, asks for one express ad and reports
 * the request. The load callback keeps the first ad in ttExpressAd, attaches the shared
 * ttInteractionListener and a dislike callback, then calls render, so a successful load reaches
 * handleResult only from the render callbacks. createExpressView wraps ttExpressAd, so it needs a
 * stored ad to wrap. Show, click and close events are passed to the caller's listener with
 * expressView and reported through AdReporter, each report carrying the preloaded flag.
 */
package com.vivo.mobilead.unified.express;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.ErrorMessages;
import com.vivo.mobilead.unified.base.view.bottominfo.NativeExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkHelper;

import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class TtNativeExpressAdapter extends BaseNativeAd {

    /**
     * Holds the single ad from the latest successful load; it is null until onNativeExpressAdLoad
     * stores one, and it is read by createExpressView and onRenderFail.
     */
    private TTNativeExpressAd ttExpressAd;

    public TtNativeExpressAdapter(Context context, AdParams params) {
        super(context, params);
    }

    /**
     * When preloaded is false the price is the fixed value -3001 instead of the base class price;
     * loadAdWithModel is what sets preloaded here.
     */
    @Override
    public int getPrice() {
        if (!preloaded) {
            return -3001;
        }
        return super.getPrice();
    }

    @Override
    public void loadAd() {
        // A plain load passes no serial number, so the slot is built without withBid.
        loadTtAd(null);
    }

    public void loadTtAd(String serialNo) {
        // Fails at once with code 402114 through handleResult when the SDK is not initialized, or
        // context, params or the position id is missing; no request is sent and reportRequest is
        // skipped.
        if (!SdkHelper.isInitialized() || context == null || params == null
                || TextUtils.isEmpty(params.getPositionId())) {
            handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setCode(402114)
                    .setMessage(StringDecoder.decodeString(new byte[]{}, 55)).setSuccess(false));
            return;
        }
        // videoPolicy 0 autoplays only when NetworkUtil reports network type 100, 1 always
        // autoplays, and any other value leaves autoplay off.
        boolean isAutoPlay = false;
        int videoPolicy = params.getVideoPolicy();
        if (videoPolicy == 0) {
            isAutoPlay = NetworkUtil.getNetworkType(context) == 100;
        } else if (videoPolicy == 1) {
            isAutoPlay = true;
        }

        // Asks for exactly one ad; onNativeExpressAdLoad only ever uses the first element of the
        // list.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(params.getPositionId())
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);

        if (!TextUtils.isEmpty(serialNo)) {
            // 设置了serialNo，则使用设置返回的ad
            builder.withBid(serialNo);
        }
        // A width of zero or less leaves the accepted size unset on the slot; otherwise the width
        // is passed with a height of 0.
        int expressWidth = computeExpressWidth(context, params.getNativeExpressWidth());
        if (expressWidth > 0) {
            builder.setExpressViewAcceptedSize(expressWidth, 0);
        }


        // reportRequest below is issued right after the request is handed off, whichever callback
        // later fires.
        SdkHelper.getAdManager().createAdNative(context).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                // The SDK code is mapped through ErrorMessages.parseCodeC for the caller, while
                // the raw code i and message s go to reportResult.
                handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setCode(ErrorMessages.parseCodeC(i)).setMessage(s).setSuccess(false));
                AdReporter.reportResult(
                        adInfo.positionId,
                        adInfo.requestId,
                        StringDecryptor.decryptString(new byte[]{}, 150),
                        adInfo.token,
                        0,
                        1,
                        2,
                        i,
                        s,
                        ParserBase.AdCodeConstants.TT,
                        preloaded);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // A null list, an empty list or a null first element counts as a failure with code
                // 402114, reported to the caller and to reportResult just like an SDK error.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setCode(402114)
                            .setMessage(StringDecryptor.decryptString(new byte[]{}, 240)).setSuccess(false));
                    AdReporter.reportResult(
                            adInfo.positionId,
                            adInfo.requestId,
                            StringDecryptor.decryptString(new byte[]{}, 127),
                            adInfo.token,
                            0,
                            1,
                            2,
                            402114,
                            StringDecryptor.decryptString(new byte[]{}, 212),
                            ParserBase.AdCodeConstants.TT,
                            preloaded);
                } else {
                    // The interaction listener and dislike callback are attached before render, so
                    // the render callbacks and later show and click events reach
                    // ttInteractionListener; the load result is delivered from those render
                    // callbacks, not here.
                    ttExpressAd = adList.get(0);
                    ttExpressAd.setExpressInteractionListener(ttInteractionListener);
                    setDislikeListener(ttExpressAd);
                    ttExpressAd.render();
                }
            }
        });

        AdReporter.reportRequest(
                adInfo.positionId,
                adInfo.requestId,
                StringDecryptor.decryptString(new byte[]{}, 127),
                1,
                0,
                1,
                ParserBase.AdCodeConstants.TT,
                1,
                preloaded);
    }

    /**
     * The dislike callback needs an Activity, so with any other Context no callback is set and a
     * dislike never leads to onAdClose. Picking any dislike reason closes the ad through the
     * listener, while cancel and show do nothing.
     */
    private void setDislikeListener(TTNativeExpressAd ttNativeExpressAd) {
        if (ttNativeExpressAd != null && context != null && context instanceof Activity) {
            ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (listener != null) {
                        ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });

        }
    }

    @Override
    public void createExpressView() {
        // Wraps ttExpressAd with the token, request id and position id from adInfo; if no ad has
        // been stored yet, the wrapped ad is null.
        expressView = new NativeExpressView(context, ttExpressAd, adInfo.token, adInfo.requestId, adInfo.positionId, this);
    }

    @Override
    public void loadAdWithModel(AdModel adModel, long currentTS) {
        // Without a model or its bid info there is no serial number to request, so it fails with
        // 402114 before preloaded is changed.
        if (adModel == null || adModel.getBidInfo() == null) {
            handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setMessage(StringDecoder.decodeString(new byte[]{}, 198)).setCode(402114).setSuccess(false));
            return;
        }
        try {
            // preloaded and adModel are set before loading, so every report and event from this
            // load carries them; an exception thrown while starting the load becomes a 402114
            // failure, and preloaded stays true.
            preloaded = true;
            this.adModel = adModel;
            loadTtAd(adModel.getBidInfo().getBidData());
        } catch (Exception e) {
            handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setMessage(StringDecoder.decodeString(new byte[]{}, 34)).setCode(402114).setSuccess(false));
        }
    }

    /**
     * Shared by every loaded ad; each callback checks listener and expressView, so a show or click
     * before createExpressView skips the caller but is still reported.
     */
    private TTNativeExpressAd.AdInteractionListener ttInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int i) {
            // 广告被点击
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReporter.reportAdClick(
                    StringDecoder.decodeString(new byte[]{}, 210),
                    String.valueOf(ParserBase.AdCodeConstants.TT),
                    adInfo.token,
                    adInfo.requestId,
                    adInfo.positionId,
                    0,
                    false,
                    preloaded);
            AdReporter.reportEvent(adModel, AdEventType.CLICK, null);
        }

        @Override
        public void onAdDismiss() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onAdShow(View view, int i) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // The reported duration is the current time minus loadStartTime, a value kept by the
            // base class.
            AdReporter.reportAdShow(
                    StringDecryptor.decryptString(new byte[]{}, 213),
                    String.valueOf(ParserBase.AdCodeConstants.TT),
                    adInfo.token,
                    adInfo.requestId,
                    adInfo.positionId,
                    System.currentTimeMillis() - loadStartTime,
                    0,
                    preloaded);
            AdReporter.reportEvent(adModel, AdEventType.SHOW, null);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // A render failure goes to the caller through handleResult, and the SDK ad is
            // destroyed before reportResult is sent with status 2 and the raw code i.
            reportRenderError(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setCode(ErrorMessages.parseCodeC(i)).setMessage(s).setSuccess(false));
            if (ttExpressAd != null) {
                ttExpressAd.destroy();
            }
            AdReporter.reportResult(
                    adInfo.positionId,
                    adInfo.requestId,
                    StringDecryptor.decryptString(new byte[]{}, 35),
                    adInfo.token,
                    0,
                    1,
                    2,
                    i,
                    s,
                    ParserBase.AdCodeConstants.TT,
                    preloaded);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // The load counts as successful only once rendering succeeds.
            reportRenderSuc();
        }
    };

    /**
     * Render errors reach the caller through the same handleResult path as load errors.
     */
    private void reportRenderError(AdErrorBuilder builder) {
        handleResult(builder);
    }

    private void reportRenderSuc() {
        // The success report uses status 1 with code -10000 and an empty message, where the
        // failure paths send status 2 with the real code and message.
        handleResult(new AdErrorBuilder().setSource(ParserBase.AdCodeConstants.TT).setSuccess(true));
        AdReporter.reportResult(
                adInfo.positionId,
                adInfo.requestId,
                StringDecoder.decodeString(new byte[]{}, 35),
                adInfo.token,
                0,
                1,
                1,
                -10000,
                "",
                ParserBase.AdCodeConstants.TT,
                preloaded);
    }

}
