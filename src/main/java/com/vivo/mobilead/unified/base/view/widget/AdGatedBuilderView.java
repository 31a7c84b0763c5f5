/*
 * Download button that reports clicks as widget-mode AdClickInfo objects. When a listener is set,
 * onClick runs handleClick with the stored click source, then builds the info, then notifies the
 * listener. With no listener nothing happens, not even handleClick.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.DownloadButton;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdGatedBuilderView extends DownloadButton implements S4View {
    private String firstTag = StringDecoder.decode(new byte[]{121}, 72);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 175);
    private String thirdTag = StringDecoder.decode(new byte[]{-28}, 215);

    public AdGatedBuilderView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.clickListener != null) {
            handleClick(this.clickSource);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                // Both ratios are set to -1.0 and the action type to 1. Area is applied before
                // handler jump. Any Throwable in this chain leaves the empty AdClickInfo above to
                // be sent.
                adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, ClickMode.WIDGET).setRatioY(-1.0d).setRatioX(-1.0d).setActionType(1).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
            } catch (Throwable unused) {
                // keep the bare click info if the native lookup fails
            }
            this.clickListener.onClick(view, adClickInfo);
        }
    }
}
