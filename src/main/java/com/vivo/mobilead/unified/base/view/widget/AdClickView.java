/*
 * Reports clicks on a BaseClickView created from a Context alone. onClick builds an AdClickInfo
 * from the base class's coordinates, a true create flag and widget mode. It then adds
 * NativeManager's jump and area data for the clicked view and forwards the result to the widget
 * click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdClickView extends BaseClickView implements S2View {
    private String firstTag = StringDecoder.decode(new byte[]{102}, 87);
    private String secondTag = StringDecoder.decode(new byte[]{-109}, 167);
    private String thirdTag = StringDecryptor.decode(new byte[]{}, 40);

    public AdClickView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // Only Exception is caught here. On failure, the bare AdClickInfo from the line above
            // is still delivered to the listener.
            adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, ClickMode.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception unused) {
            // keep the bare click info if the native lookup fails
        }
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
