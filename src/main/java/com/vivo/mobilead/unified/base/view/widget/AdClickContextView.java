/*
 * Reports clicks on a BaseClickView. onClick packs the base class's touch coordinates into an
 * AdClickInfo, adds the jump and area data that NativeManager derives from the clicked view, and
 * forwards the result to the widget click listener. The shorter constructors chain to the
 * three-argument one with a null attribute set and style 0, so the view can be built in code or
 * inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.BaseClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdClickContextView extends BaseClickView implements S9View {
    private String firstTag = StringDecoder.decode(new byte[]{79}, 125);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 248);
    private String thirdTag = StringDecoder.decode(new byte[]{20}, 33);

    public AdClickContextView(Context context) {
        this(context, null);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // Any Exception from create or from the NativeManager lookups leaves the empty AdClickInfo
        // from the line above in place, so the listener still hears about the click.
        try {
            adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, ClickMode.WIDGET).setHandlerJump(NativeManager.getInstance().handlerJump(view)).setArea(NativeManager.getInstance().getArea(view));
        } catch (Exception unused) {
            // keep the bare click info if the native lookup fails
        }
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }

    public AdClickContextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdClickContextView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
