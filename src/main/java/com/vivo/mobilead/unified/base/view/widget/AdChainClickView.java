/*
 * Reports clicks on a BaseChainClickView subclass. Each click becomes a widget-mode AdClickInfo
 * that goes to the inherited clickListener, if one is set.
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

public class AdChainClickView extends BaseChainClickView implements S1View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 225);
    private String secondTag = StringDecoder.decode(new byte[]{70}, 116);
    private String thirdTag = StringDecoder.decode(new byte[]{15}, 59);

    public AdChainClickView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The boolean passed to create is false here. applyView then adds data from the clicked
        // view with no try/catch around it, so an exception there leaves onClick before the
        // listener is reached.
        AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, ClickMode.WIDGET).applyView(view);
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
