/*
 * Interstitial view that records where each touch is released and turns the later click into an
 * AdClickInfo report. It registers itself as its own OnClickListener, and onTouchEvent stores the
 * raw and view-local positions on ACTION_UP before the click is dispatched. onClick then combines
 * those positions with the area and jump data from NativeManager and calls the listener set
 * through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class TouchAdClickView extends InterstitialBaseView implements View.OnClickListener,S8View {
    /**
     * These are its own listener and coordinate fields. They stay zero until the first release, so
     * a click delivered without a prior touch reports 0,0.
     */
    private ADWidgetClickListener clickListener;
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecoder.decode(new byte[]{-119}, 184);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 136);
    private String thirdMarker = StringDecoder.decode(new byte[]{-77}, 134);

    public TouchAdClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        try {
            adClickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdClickConstants.ClickMode.CLICK).
                    withArea(NativeManager.getInstance().getArea(v))
                    .withJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {
        }
        if(clickListener != null) clickListener.onClick(v,adClickInfo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Remember where the touch was released for the click report
        final int action = ev.getAction();
        switch (action) {
            // Only the release is stored, while down and move events pass through untouched. The
            // cast truncates, so a raw x of 120.9 is stored as 120.
            case MotionEvent.ACTION_UP:
                rawTouchX = (int) ev.getRawX();
                rawTouchY = (int) ev.getRawY();
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                break;
        }
        // Calling super keeps the normal press handling that produces the click after this
        // release, so the stored values are already set when onClick reads them.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        clickListener = listener;
    }
}
