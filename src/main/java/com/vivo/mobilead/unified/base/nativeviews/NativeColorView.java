/*
 * A virtual-view node that shows a solid color through a ColorRenderer used as its native view.
 * The Builder lets the framework create instances. setAttribute stores a color for one integer key
 * and applies it to the renderer at once. onParseValueFinished pushes the stored color again after
 * the base class finishes parsing.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.ads.strings.StringDecoder;

public class NativeColorView extends NativeViewBase {

    /**
     * Factory the virtual-view framework calls to create a node for a given context and view
     * cache.
     */
    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeColorView(context, viewCache);
        }
    }

    private ColorRenderer renderer;
    /**
     * Each instance starts with this color, parsed from a decoded string when the instance is
     * created.
     */
    private int colorValue = Color.parseColor(StringDecoder.decode(new byte[]{}, 220));

    public NativeColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        renderer = new ColorRenderer(context.forViewConstruction());
        // Assigning the renderer to __mNative lets the base class's native-view handling work on
        // it.
        this.__mNative = renderer;
    }


    public void setBackgroundAlpha(float alpha) {
        renderer.setBackgroundAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // Reapplying colorValue here means the default color reaches the renderer even when no
        // color attribute was parsed.
        renderer.setColor(colorValue);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }
        ret = true;

        // Any other key makes the method return false, so the caller knows this node did not take
        // the attribute.
        if (94842723 == key) {
            colorValue = value;
            renderer.setColor(value);
        } else {
            ret = false;
        }
        return ret;
    }

}
