/*
 * Wraps a NativeExpressADView in a VivoNativeExpressView, passing its video playback events on to
 * the inherited mediaListener and reporting each video start. The constructor adds the wrapped
 * view as a child, sets the relay listener on it and may preload its video, depending on network
 * type. destroy frees the wrapped view. The relay listener is created before the constructor body
 * runs, but it reads slotId, requestId, sourceTag and isBidding only when a callback fires, so it
 * sees the values the constructor stored.
 */
package com.vivo.mobilead.unified.base.view.bottominfo;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.response.ParserBase.AdCodeConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.NetworkUtil;

import app.ads.strings.StringDecryptor;

public class NativeExpressVideoView extends VivoNativeExpressView {

    /**
     * Callbacks with empty bodies ignore their events. The others forward to mediaListener only
     * when it is non-null, so playback goes on whether or not anyone listens.
     */
    private NativeExpressMediaListener expressMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {// 视频初始化完成
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) { // 视频加载中

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

        }


        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            if (mediaListener != null){
                mediaListener.onVideoStart();
            }
            // The report goes out even when mediaListener is null, tagged with the GDT source code
            // and the bidding flag computed in the constructor.
            String sourceAppend = String.valueOf(AdCodeConstants.GDT);
            AdReporter.reportVideoStart(StringDecryptor.decryptString(new byte[]{}, 100),
                    sourceAppend, slotId, requestId, sourceTag, 1, isBidding);
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {//视频暂停
            if (mediaListener != null){
                mediaListener.onVideoPause();
            }

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {//视频播放完成
            if (mediaListener != null){
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {//视频出错
            if (mediaListener != null){
                // Falls back to code -1 with an empty message when the SDK gives no AdError, so
                // listeners always get an error object.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (adError != null){
                    vivoAdError = new VivoAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
                mediaListener.onVideoError(vivoAdError);
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {//视频缓存成功

        }
    };
    private NativeExpressADView expressView;
    private String slotId;
    private String requestId;
    private String sourceTag;
    private boolean isBidding;

    public NativeExpressVideoView(Context context, NativeExpressADView expressView, String slotId,
                                  String requestId, String sourceTag, IBidding iBidding) {
        super(context, null, iBidding);
        this.expressView = expressView;
        this.slotId = slotId;
        this.requestId = requestId;
        this.sourceTag = sourceTag;
        // A price of 0 counts as bidding, while -1 or a null iBidding does not.
        this.isBidding = iBidding != null && iBidding.getPrice() >= 0;

        if (expressView != null) {
            setBackgroundColor(0xFFFFFFFF);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(expressView, lp);
            // The listener is set only after the view is attached, and only when a wrapped view
            // exists.
            expressView.setMediaListener(expressMediaListener);
            int netWorkType = NetworkUtil.getNetworkType(context);
            // Only network type 100 triggers a preload. Any other type leaves loading to the
            // wrapped view.
            if (netWorkType == 100) {
                expressView.preloadVideo();
            }
        }
    }

    @Override
    public void destroy() {
        // Guards the case where the constructor got a null view and never attached anything.
        if (expressView != null) {
            expressView.destroy();
        }
    }
}
