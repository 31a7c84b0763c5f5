// Stand-in for the Tencent GDT ad SDK (com.qq.e), not served by any registry. Plain: delivers one placeholder
// express ad view and calls the listeners the way the code expects; called members only.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A placeholder express ad: a plain text panel; a tap reports a click. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD owner;
    private NativeExpressMediaListener mediaListener;
    private boolean exposed;

    public NativeExpressADView(Context context, NativeExpressAD owner) {
        super(context);
        this.owner = owner;
        TextView text = new TextView(context);
        text.setText("AD");
        text.setTextColor(Color.DKGRAY);
        text.setBackgroundColor(Color.LTGRAY);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.owner.getListener().onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        owner.getListener().onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            owner.getListener().onADExposure(this);
        }
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void preloadVideo() {
    }

    /** Closing the placeholder (its close mark) */
    public void close() {
        owner.getListener().onADClosed(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
