/*
 * Reports clicks on a BaseChainClickView. Each click becomes a widget-mode AdClickInfo built from
 * the base class's coordinates and the clicked view, and is delivered to the inherited listener
 * when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseChainClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdSimpleClickView extends BaseChainClickView implements S1View {
    private String firstTag = StringDecoder.decode(new byte[]{29}, 44);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 156);
    private String thirdTag = StringDecryptor.decode(new byte[]{}, 129);

    public AdSimpleClickView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The create flag is false. applyView runs without a try/catch, so an exception from it
        // leaves onClick before the listener is called.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, ClickMode.WIDGET).applyView(view);
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
