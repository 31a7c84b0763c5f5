/*
 * Interstitial widget that reports each click with the position where the preceding touch ended.
 * onTouchEvent stores raw and local coordinates on ACTION_UP before handing the event to the base
 * class, so the values are in place when the click is reported. onClick wraps those values and
 * NativeManager's area and jump data in an AdClickInfo for the listener given to
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidgetView;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdTouchClickView extends InterstitialWidgetView implements View.OnClickListener, S1View {
    /**
     * This class keeps its own listener field, set only through setOnADWidgetClickListener. It
     * stays null until then, and clicks are dropped while it is null.
     */
    private ADWidgetClickListener clickListener;
    /**
     * These hold the last ACTION_UP positions. They stay 0 until a touch first ends, so a click
     * fired without a touch, for example through performClick, reports 0,0.
     */
    private int rawY = 0;
    private int rawX = 0;
    private int localY = 0;
    private int localX = 0;
    private String firstTag = StringDecryptor.decode(new byte[]{}, 29);
    private String secondTag = StringDecoder.decode(new byte[]{42}, 24);
    private String thirdTag = StringDecoder.decode(new byte[]{90}, 110);

    public AdTouchClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            // The local coordinates fill the click fields of create. Any Exception here falls back
            // to the empty AdClickInfo from the line above.
            adClickInfo = AdClickInfo.create(this.rawX, this.rawY, this.localX, this.localY, false, ClickMode.WIDGET).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception unused) {
            // keep the bare click info if the native lookup fails
        }
        ADWidgetClickListener aDWidgetClickListener = this.clickListener;
        if (aDWidgetClickListener != null) {
            aDWidgetClickListener.onClick(view, adClickInfo);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_UP: remember where the touch ended
        if (motionEvent.getAction() == 1) {
            this.rawX = (int) motionEvent.getRawX();
            this.rawY = (int) motionEvent.getRawY();
            this.localX = (int) motionEvent.getX();
            this.localY = (int) motionEvent.getY();
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // com.vivo.mobilead.unified.interstitial.widget.InterstitialWidgetView, com.vivo.mobilead.nnative.viewcallback.S1View
    public void setOnADWidgetClickListener(ADWidgetClickListener aDWidgetClickListener) {
        this.clickListener = aDWidgetClickListener;
    }
}
