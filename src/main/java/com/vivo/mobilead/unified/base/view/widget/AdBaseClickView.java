/*
 * Download button view that reports each click to its listener, running the inherited click
 * handling first. The AdClickInfo it sends is built from the inherited touch coordinates, plus the
 * jump and area data that the NativeManager singleton computes for the clicked view. When no
 * listener is set, the click is ignored entirely.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickConstants;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.DownloadButton;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdBaseClickView extends DownloadButton implements S2View {
    // Encoded string constants, not read in this class
    private String firstMarker = StringDecryptor.decode(new byte[]{}, 198);
    private String secondMarker = StringDecryptor.decode(new byte[]{}, 69);
    private String thirdMarker = StringDecoder.decode(new byte[]{-70}, 143);

    /**
     * Each shorter constructor delegates down to the three-argument one, passing null attributes
     * and a zero default style attribute.
     */
    public AdBaseClickView(Context context) {
        this(context,null);
    }
    public AdBaseClickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // The listener check also guards handleClick, so without a listener not even the inherited
        // handling runs.
        if (clickListener != null) {
            handleClick(clickSource);
            AdClickInfo adClickInfo = new AdClickInfo();
            // The blank AdClickInfo created above stays in place if any step of the chain throws,
            // so the listener is still called.
            try {
                adClickInfo = AdClickInfo.create(rawX, rawY, clickX, clickY, true, AdClickConstants.ClickMode.CLICK).withType(1).withRatio(-1.0).withRatio(-1.0)
                        .withArea(NativeManager.getInstance().getArea(v))
                        .withJump(NativeManager.getInstance().handlerJump(v));
            } catch (Throwable e) {
            }
            clickListener.onClick(v, adClickInfo);
        }
    }

}
