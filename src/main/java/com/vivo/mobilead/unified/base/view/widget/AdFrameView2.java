/*
 * FrameLayout that implements S1View and adds no layout or click logic of its own. Its shorter
 * constructors chain to the three-argument one with a null attribute set and style 0, so the view
 * can be built in code or inflated from XML.
 */
package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.ads.strings.StringDecryptor;

public class AdFrameView2 extends FrameLayout implements S1View {
    private String firstTag = StringDecryptor.decode(new byte[]{}, 192);
    private String secondTag = StringDecryptor.decode(new byte[]{}, 138);
    private String thirdTag = StringDecryptor.decode(new byte[]{}, 83);

    public AdFrameView2(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameView2(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdFrameView2(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
