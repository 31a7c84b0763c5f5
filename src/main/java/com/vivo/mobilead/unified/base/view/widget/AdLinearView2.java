/*
 * LinearLayout that implements S1View, with no layout or click logic of its own. The shorter
 * constructors chain to the three-argument one, passing a null attribute set and style 0, so the
 * view works both from code and from XML inflation.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class AdLinearView2 extends LinearLayout implements S1View {
    private String firstTag = StringDecoder.decode(new byte[]{-55}, 248);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 167);
    private String thirdTag = StringDecoder.decode(new byte[]{-99}, 169);

    public AdLinearView2(Context context) {
        this(context, null);
    }

    public AdLinearView2(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdLinearView2(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
