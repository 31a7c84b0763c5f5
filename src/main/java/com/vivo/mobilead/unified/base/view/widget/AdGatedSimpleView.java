/*
 * Gated click view whose onClick turns the click into a widget-mode AdClickInfo and passes it on,
 * but only when a listener is set.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseGatedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdGatedSimpleView extends BaseGatedClickView implements S6View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 101);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 76);
    private String thirdTag = StringDecoder.decode(new byte[]{24}, 45);

    public AdGatedSimpleView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.clickListener != null) {
            // There is no try/catch and no NativeManager call here; applyView supplies the
            // view-derived data. Any exception it throws propagates out of onClick.
            AdClickInfo adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, ClickMode.WIDGET).applyView(view);
            this.clickListener.onClick(view, adClickInfo);
        }
    }
}
