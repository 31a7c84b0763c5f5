/*
 * Base FrameLayout for native express ad views. It holds the params, the bidding source used for
 * the price, and an optional media listener for subclasses.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * 模板（信息流）广告的展示视图，由各广告源的适配器创建，放入媒体自己的容器中
 */
public class VivoNativeExpressView extends FrameLayout {
    protected MediaListener mediaListener;
    protected AdParams adParams;
    protected IBidding bidding;

    public VivoNativeExpressView(Context context, AdParams adParams, IBidding bidding) {
        super(context);
        this.adParams = adParams;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** 出价，未参与竞价时为负数 */
    public int getPrice() {
        return bidding == null ? -3001 : bidding.getPrice();
    }

    /**
     * Only removes the child views; the fields stay set.
     */
    public void destroy() {
        removeAllViews();
    }
}
