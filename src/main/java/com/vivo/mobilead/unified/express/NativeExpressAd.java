/*
 * Loads one native express ad through the NativeExpressAD SDK and relays its results and user
 * events to the BaseNativeAd plumbing. loadAd starts a plain request, while handleAdResponse
 * switches to bidding mode and loads with the bid token; both go through loadNativeAd, which
 * checks parameters, sizes the ad and starts the request. The SDK answers through
 * nativeAdListener: a loaded view is stored in nativeAdView and rendered, and render success or
 * any failure goes to notifyResult. createAdView wraps the stored view for display, and exposure,
 * click and close callbacks forward to the app listener and AdReporter.
 */
package com.vivo.mobilead.unified.express;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.config.constants.AdCodeConstants;
import com.vivo.mobilead.model.event.AdEventType;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.ErrorMessages;
import com.vivo.mobilead.unified.base.view.bottominfo.NativeExpressVideoView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;

import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeExpressAd extends BaseNativeAd {

    /**
     * Set by onADLoaded to the first returned view; createAdView builds nothing while it is still
     * null.
     */
    private NativeExpressADView nativeAdView;

    public NativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Bidding mode is switched on only in handleAdResponse, so after a plain loadAd this returns
     * -3002.
     */
    @Override
    public int getPrice() {
        if (isBidding) {
            return super.getPrice();
        } else {
            // No price without a bidding response.
            return -3002;
        }
    }

    /**
     * Needs onADLoaded to have stored a view first; expressView is what the exposure, click and
     * close callbacks hand to the app listener, and they skip the listener while it is null.
     */
    @Override
    public void createAdView() {
        if (nativeAdView != null) {
            expressView =
                    new NativeExpressVideoView(context, nativeAdView, adInfo.mediaId, adInfo.requestId,
                            adInfo.positionId, this);
        }
    }

    @Override
    public void loadAd() {
        loadNativeAd((String) null);
    }

    /**
     * A non-empty token selects the SDK constructor that loads the ad the bid refers to; null or
     * empty makes a normal request.
     */
    public void loadNativeAd(String token) {
        // A missing context, parameters or position id ends the load with failure code 402116
        // before any SDK object is created.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyResult(new AdErrorBuilder().setSource(AdCodeConstants.TENCENT).setCode(402116)
                    .setMessage(StringDecryptor.decryptString(new byte[]{}, 0))
                    .setSuccess(false));
            return;
        }
        // A result of 0 or less keeps the full-width default, while a positive width such as 360
        // gives ADSize(360, AUTO_HEIGHT); height is always left to the SDK.
        int width = toPixelWidth(context, adParams.getNativeExpressWidth());
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (width > 0) {
            adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        }

        NativeExpressAD nativeExpressAD;
        if (!TextUtils.isEmpty(token)) {
            nativeExpressAD = new NativeExpressAD(context, adSize, adParams.getPositionId(),
                    nativeAdListener, token);
        } else {
            nativeExpressAD =
                    new NativeExpressAD(context, adSize, adParams.getPositionId(), nativeAdListener);
        }
        // Video plays muted with user controls enabled, using the autoplay policy from the ad
        // parameters.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setEnableUserControl(true).setAutoPlayPolicy(adParams.getVideoPolicy())
                .setAutoPlayMuted(true);
        nativeExpressAD.setVideoOption(builder.build());
        // Requests a single ad; the outcome arrives later through nativeAdListener, so the request
        // report below is sent before any result is known.
        nativeExpressAD.loadAD(1);

        AdReporter.reportRequest(adInfo.positionId, adInfo.requestId,
                StringDecoder.decode(new byte[]{}, 238),
                1, 0, 1, AdCodeConstants.TENCENT, 1, isBidding);
    }

    /**
     * Without a response carrying bid info the load fails at once. Otherwise isBidding and adModel
     * are set before loading so getPrice, the reports and the exposure and click events all see
     * the bid; an exception while loading becomes a failure result instead of propagating.
     */
    @Override
    public void handleAdResponse(AdModel response, long key) {
        if (response == null || response.getBidInfo() == null) {
            notifyResult(new AdErrorBuilder()
                    .setMessage(StringDecryptor.decryptString(new byte[]{}, 68))
                    .setCode(402116).setSuccess(false).setSource(AdCodeConstants.TENCENT));
            return;
        }

        try {
            isBidding = true;
            adModel = response;
            loadNativeAd(response.getBidInfo().getToken());
        } catch (Exception e) {
            notifyResult(new AdErrorBuilder()
                    .setMessage(StringDecryptor.decryptString(new byte[]{}, 240))
                    .setCode(402116).setSuccess(false).setSource(AdCodeConstants.TENCENT));
        }
    }

    /**
     * An instance field, so each ad has its own listener bound to this object; every callback
     * reads adInfo and isBidding as they are when it fires.
     */
    private NativeExpressAD.NativeExpressADListener nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            // Code -1 and an empty message are used when the SDK passes no error object. The
            // result gets the code mapped by ErrorMessages.parseCodeB, while the load report keeps
            // the raw SDK code.
            String msg = "";
            int code = -1;
            if (adError != null) {
                code = adError.getErrorCode();
                msg = adError.getErrorMsg();
            }
            notifyResult(new AdErrorBuilder().setMessage(msg)
                    .setCode(ErrorMessages.parseCodeB(code)).setSuccess(false)
                    .setSource(AdCodeConstants.TENCENT));

            AdReporter.reportLoadResult(adInfo.positionId, adInfo.requestId,
                    StringDecryptor.decryptString(new byte[]{}, 144),
                    adInfo.mediaId, 0, 1, 2, code, msg, AdCodeConstants.TENCENT, isBidding);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> arrayList) {
            // Only the first view is used even when several arrive; a null or empty list or a null
            // first entry is a failure with code 402116. Success is signaled later, in
            // onRenderSuccess, once rendering finishes.
            if (arrayList != null && arrayList.size() > 0 && arrayList.get(0) != null) {
                nativeAdView = arrayList.get(0);
                nativeAdView.render();
            } else {
                notifyResult(new AdErrorBuilder().setMessage(StringDecryptor.decryptString(new byte[]{}, 54))
                        .setCode(402116).setSuccess(false).setSource(AdCodeConstants.TENCENT));
                AdReporter.reportLoadResult(adInfo.positionId, adInfo.requestId,
                        StringDecoder.decode(new byte[]{}, 143),
                        adInfo.mediaId, 0, 1, 2, 402116,
                        StringDecoder.decode(new byte[]{}, 236),
                        AdCodeConstants.TENCENT, isBidding);
            }

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // Notifies failure and destroys the SDK view that failed to render.
            notifyResult(new AdErrorBuilder().setMessage(
                    StringDecoder.decode(new byte[]{}, 60))
                    .setCode(402116).setSuccess(false).setSource(AdCodeConstants.TENCENT));
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            AdReporter.reportLoadResult(adInfo.positionId, adInfo.requestId,
                    StringDecryptor.decryptString(new byte[]{}, 118),
                    adInfo.mediaId, 0, 1, 2, 402116, StringDecryptor.decryptString(new byte[]{}, 211),
                    AdCodeConstants.TENCENT, isBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // The only place a successful result is notified; the load report uses -10000 with an
            // empty message.
            notifyResult(new AdErrorBuilder().setSource(AdCodeConstants.TENCENT).setSuccess(true));
            AdReporter.reportLoadResult(adInfo.positionId, adInfo.requestId,
                    StringDecoder.decode(new byte[]{}, 172),
                    adInfo.mediaId, 0, 1, 1, -10000, "", AdCodeConstants.TENCENT, isBidding);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdShow(expressView);
            }

            // Milliseconds from loadStartTime to exposure; a load started at 1000 and shown at
            // 3500 reports 2500.
            long ts = System.currentTimeMillis() - loadStartTime;
            AdReporter.reportShow(StringDecoder.decode(new byte[]{}, 92),
                    String.valueOf(AdCodeConstants.TENCENT), adInfo.mediaId, adInfo.requestId,
                    adInfo.positionId, ts, 0, isBidding);

            // adModel is set by handleAdResponse only in bidding mode.
            AdReporter.reportEvent(adModel, AdEventType.EXPOSURE, null);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // The app listener is told first, then the click goes both to AdReporter and as a
            // CLICK event on adModel.
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClick(expressView);
            }
            AdReporter.reportClick(StringDecryptor.decryptString(new byte[]{}, 103),
                    String.valueOf(AdCodeConstants.TENCENT), adInfo.mediaId, adInfo.requestId,
                    adInfo.positionId, 0, false, isBidding);
            AdReporter.reportEvent(adModel, AdEventType.CLICK, null);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // A close is only forwarded to the app listener; nothing is reported.
            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(expressView);
            }
        }

        // Leaving the app triggers nothing.
        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }
    };
}
