/*
 * Download button that reports clicks through the inherited clickListener. onClick does nothing
 * without a listener. Otherwise it calls handleClick with the stored click source before building
 * the AdClickInfo, so that step runs even if building the info later fails.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.DownloadButton;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdGatedChainView extends DownloadButton implements S9View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 33);
    private String secondTag = StringDecoder.decode(new byte[]{70}, 114);
    private String thirdTag = StringDecoder.decode(new byte[]{-36}, 233);

    public AdGatedChainView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.clickListener != null) {
            handleClick(this.clickSource);
            AdClickInfo adClickInfo = new AdClickInfo();
            try {
                // The info combines the coordinates, a true create flag and widget mode, with both
                // ratios forced to -1.0 plus NativeManager's jump and area data. A Throwable
                // anywhere in the chain leaves the empty instance above.
                adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, ClickMode.WIDGET).setRatioX(-1.0d).setRatioY(-1.0d).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
            } catch (Throwable unused) {
                // keep the bare click info if the native lookup fails
            }
            this.clickListener.onClick(view, adClickInfo);
        }
    }
}
