/*
 * Turns a click on this view into an AdClickInfo and passes it to the widget click listener
 * inherited from BaseGatedClickView. When no listener is set, the click is dropped.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.BaseGatedClickView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

import app.ads.strings.StringDecoder;

public class AdBuilderClickView extends BaseGatedClickView implements S9View {
    private String firstTag = StringDecoder.decode(new byte[]{87}, 101);
    private String secondTag = StringDecoder.decode(new byte[]{-128}, 180);
    private String thirdTag = StringDecoder.decode(new byte[]{-49}, 250);

    public AdBuilderClickView(Context context) {
        super(context);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Built with chained setters rather than AdClickInfo.create. It sets the base class's
        // coordinates, an explicit button-click flag and widget mode, then calls applyView with
        // the clicked view last.
        AdClickInfo adClickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY).setClickX(clickX).setClickY(clickY).setButtonClick(true).setClickMode(ClickMode.WIDGET).applyView(view);
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }
}
