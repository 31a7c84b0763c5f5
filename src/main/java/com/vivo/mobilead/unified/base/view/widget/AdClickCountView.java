/*
 * Reports clicks on a BaseCountClickView; the int constructor argument is passed straight to the
 * base class. Each click is packed into an AdClickInfo with the coordinates, NativeManager's jump
 * and area data and widget mode, then handed to the inherited listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseCountClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdClickCountView extends BaseCountClickView implements S1View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 140);
    private String secondTag = StringDecoder.decode(new byte[]{-44}, 230);
    private String thirdTag = StringDecryptor.decode(new byte[]{}, 21);

    public AdClickCountView(Context context, int i) {
        super(context, i);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The create flag here is false. Throwable is caught rather than only Exception, so
            // even an Error thrown during the chain falls back to the empty AdClickInfo made above
            // and the listener is still called.
            adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, ClickMode.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Throwable unused) {
            // keep the bare click info if the native lookup fails
        }
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
