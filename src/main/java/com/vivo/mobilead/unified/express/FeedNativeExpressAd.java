/*
 * Loads one feed ad through the KsAdSDK load manager for a position, then wraps its view in a
 * FeedNativeExpressView and forwards the SDK's show, click and dislike callbacks to the caller's
 * listener. Loading goes through loadAd or loadBiddingAd into loadFeedAd, whose callback stores
 * the ad in feedAd and reports the result through notifyLoad and AdReporter. createExpressView
 * only works after a successful load has set feedAd, and it is also where interactionListener gets
 * attached. The valid flag, set by loadBiddingAd, marks bidding loads and is passed into every
 * report and into getPrice.
 */
package com.vivo.mobilead.unified.express;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.ErrorMessages;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.bottominfo.FeedNativeExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetworkUtil;
import com.vivo.mobilead.util.SdkStateUtil;

import java.util.List;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class FeedNativeExpressAd extends BaseNativeAd {

    /**
     * Null until onFeedAdLoad accepts a result; createExpressView does nothing while it stays
     * null.
     */
    private KsFeedAd feedAd;

    public FeedNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void loadAd() {
        // A null bid response makes loadFeedAd skip setBidResponseV2, so this is a plain
        // non-bidding request.
        loadFeedAd(null);
    }

    @Override
    public void loadBiddingAd(AdModel adModel, long timeout) {
        // Both the model and its bid info must be present; otherwise the call fails with code
        // 402130 and no request is made.
        if (adModel != null && adModel.getBidInfo() != null) {
            try {
                // valid and adModel are set before loading so that the reports and getPrice treat
                // this as a bidding load.
                valid = true;
                this.adModel = adModel;
                loadFeedAd(adModel.getBidInfo().getResponse());
            } catch (Exception e) {
                // Only an exception thrown by loadFeedAd itself ends up here, because loadFeedAd
                // catches its own parsing and SDK errors.
                notifyLoad(new AdErrorBuilder()
                    .setMessage(StringDecryptor.decryptString(new byte[]{}, 244)).setCode(402130)
                    .setSuccess(false).setAdSource(ParserBase.AdCodeConstants.KS_SOURCE));
            }
            return ;
        }
        notifyLoad(new AdErrorBuilder()
            .setMessage(StringDecoder.decode(new byte[]{}, 77)).setCode(402130).setSuccess(false)
            .setAdSource(ParserBase.AdCodeConstants.KS_SOURCE));
    }

    public void loadFeedAd(String bidAdm) {

        // Three guards run in order: SDK readiness, a non-null context, then a non-empty position
        // id. Each one fails with code 402130 before any request or report is made.
        if (!SdkStateUtil.isReady()) {

            notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 32))
                .setSuccess(false));
            return ;
        }

        if (context == null) {

            notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 32))
                .setSuccess(false));
            return ;
        }

        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {

            notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 32))
                .setSuccess(false));
            return ;
        }

        try {
            // The position id must be numeric. For example, "abc" makes parseLong throw, the catch
            // at the end reports code 402130, and reportRequest is skipped.
            long posId = Long.parseLong(adParams.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(posId);

            // A non-empty bid response is attached to the scene, so the SDK loads that specific
            // bid instead of a fresh ad.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.setBidResponseV2(bidAdm);
            }

            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {

                @Override
                public void onError(int i, String s) {

                    // The SDK's own error code is converted with parseCodeD for the caller, but
                    // the load report below receives the raw code i and message s.
                    notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(ErrorMessages.parseCodeD(i)).setMessage(s)
                        .setSuccess(false));

                    String reportId = adInfo.reportId;
                    String positionId = adInfo.positionId;
                    String token = adInfo.token;
                    int requestType = ParserBase.AdCodeConstants.KS_SOURCE;
                    boolean bidType = valid;

                    AdReporter.reportLoadResult(reportId, positionId, StringDecoder.decode(new byte[]{}, 248), token, 0, 1, 2, i, s,
                        requestType, bidType);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // Only the first ad in the list is used, and it is accepted only if it can
                    // already produce a view for this context. An empty list, a null first entry
                    // or a null view all go to the failure branch.
                    if (list != null && list.size() > 0 && list.get(0) != null
                        && list.get(0).getFeedView(context) != null) {
                        feedAd = list.get(0);
                        notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setSuccess(true));

                        String reportId = adInfo.reportId;
                        String positionId = adInfo.positionId;
                        String token = adInfo.token;
                        int requestType = ParserBase.AdCodeConstants.KS_SOURCE;
                        boolean bidType = valid;

                        // Success is reported with 1 in the position where failures pass 2, and
                        // with -10000 and an empty message in place of an error code and text.
                        AdReporter.reportLoadResult(reportId, positionId, StringDecryptor.decryptString(new byte[]{}, 194), token, 0, 1, 1,
                            -10000, "", requestType, bidType);
                    } else {
                        notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(402130)
                            .setMessage(StringDecryptor.decryptString(new byte[]{}, 30)).setSuccess(false));

                        String reportId = adInfo.reportId;
                        String positionId = adInfo.positionId;
                        String token = adInfo.token;
                        int requestType = ParserBase.AdCodeConstants.KS_SOURCE;
                        boolean bidType = valid;

                        AdReporter.reportLoadResult(reportId, positionId, StringDecoder.decode(new byte[]{}, 154), token, 0, 1, 2, 402130,
                            StringDecryptor.decryptString(new byte[]{}, 230), requestType, bidType);
                    }
                }
            });

            // The request is reported once loadConfigFeedAd returns without throwing. If the scene
            // cannot be built, this line is never reached.
            AdReporter.reportRequest(adInfo.reportId, adInfo.positionId, StringDecoder.decode(new byte[]{}, 34), 1, 0, 1,
                ParserBase.AdCodeConstants.KS_SOURCE.intValue(), 1, valid);

        } catch (Exception e) {

            notifyLoad(new AdErrorBuilder().setAdSource(ParserBase.AdCodeConstants.KS_SOURCE).setCode(402130).setMessage(StringDecoder.decode(new byte[]{}, 236))
                .setSuccess(false));
        }
    }

    @Override
    public void createExpressView() {
        if (feedAd != null) {
            View ksFeedAdView = feedAd.getFeedView(context);
            if (ksFeedAdView != null) {
                // Worked cases: policy 1 gives true, policy 2 gives false, and policy 0 on a
                // network type other than 100 gives false.
                int videoPolicy = adParams.getVideoPolicy();
                boolean autoStart;
                // policy 0 autoplays only on network type 100, policy 1 always autoplays
                if (videoPolicy == 0) {
                    autoStart = NetworkUtil.getNetworkType(context) == 100;
                } else {
                    autoStart = videoPolicy == 1;
                }
                // Sound is always off here; only the data-flow autostart depends on the policy.
                KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    //静音播放
                    .videoSoundEnable(false)
                    //data flow自动播放
                    .dataFlowAutoStart(autoStart)
                    .build();
                feedAd.setVideoPlayConfig(adVideoPlayConfig);

                // The listener is attached here rather than at load time, so show and click
                // callbacks are only forwarded for ads turned into an express view.
                feedAd.setAdInteractionListener(interactionListener);
                // expressView is what the listener callbacks hand to the caller, so clicks and
                // shows are not forwarded to adListener before this assignment.
                expressView = new FeedNativeExpressView(context, ksFeedAdView, this);
            }
        }
    }

    /**
     * Forwards SDK events to adListener, which is cast to UnifiedVivoNativeExpressAdListener, and
     * also records clicks and shows with AdReporter.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {

            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClick(expressView);
            }

            // The click is reported even when no listener or express view exists.
            String reportCode = String.valueOf(ParserBase.AdCodeConstants.KS_SOURCE);
            String token = adInfo.token;
            String positionId = adInfo.positionId;
            String reportId = adInfo.reportId;
            boolean adType = valid;
            AdReporter.reportClick(StringDecryptor.decryptString(new byte[]{}, 134), reportCode, token, positionId, reportId, 0, false,
                adType);

            AdReporter.reportAdEvent(adModel, ReportConstants.AdEventType.CLICK, null);
        }

        @Override
        public void onAdShow() {

            if (adListener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdShow(expressView);
            }

            // Elapsed time runs from the inherited startTime up to the SDK's show callback, in
            // milliseconds.
            long showTime = System.currentTimeMillis() - startTime;
            String reportCode = String.valueOf(ParserBase.AdCodeConstants.KS_SOURCE);
            String token = adInfo.token;
            String positionId = adInfo.positionId;
            String reportId = adInfo.reportId;
            boolean adType = valid;
            AdReporter.reportShow(StringDecoder.decode(new byte[]{}, 17), reportCode, token, positionId, reportId, showTime, 0,
                adType);
            AdReporter.reportAdEvent(adModel, ReportConstants.AdEventType.SHOW, null);
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDislikeClicked() {

            // Unlike click and show, this branch only checks the listener, so onAdClose receives
            // expressView as it currently stands.
            if (adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) adListener).onAdClose(expressView);
            }
        }

    };

    @Override
    public int getPrice() {

        // Non-bidding loads leave valid false and get the fixed value -3003; bidding loads defer
        // to the base class price.
        if (!valid) {
            return -3003;
        }

        return super.getPrice();
    }
}
