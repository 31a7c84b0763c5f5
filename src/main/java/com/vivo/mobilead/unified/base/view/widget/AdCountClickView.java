/*
 * Reports clicks on a BaseCountClickView, passing the int constructor argument straight to the
 * base class. Each click becomes an AdClickInfo with the base class's coordinates, a false create
 * flag, widget mode, and NativeManager's jump and area data. The result is sent to the inherited
 * listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseCountClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdCountClickView extends BaseCountClickView implements S9View {
    private String firstTag = StringDecoder.decode(new byte[]{-82}, 156);
    private String secondTag = StringDecoder.decode(new byte[]{127}, 75);
    private String thirdTag = StringDecryptor.decode(new byte[]{}, 151);

    public AdCountClickView(Context context, int i) {
        super(context, i);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // If any step of this chain throws an Exception, the empty AdClickInfo made above is
            // sent instead. A failed lookup therefore does not stop the listener call.
            adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, false, ClickMode.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception unused) {
            // keep the bare click info if the native lookup fails
        }
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
