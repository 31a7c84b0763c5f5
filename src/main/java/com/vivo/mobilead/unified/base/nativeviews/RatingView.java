/*
 * Virtual view that wraps a platform RatingBar so templates can show a read-only five-star score.
 * The Builder lets the virtual-view framework create one per template node, and the constructor
 * hands the RatingBar to the base class as its native view.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 应用评分（五星）的虚拟视图
 */
public class RatingView extends NativeViewBase {

    /**
     * Factory for the framework; each build call makes a new instance bound to the given context
     * and cache.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new RatingView(context, viewCache);
        }
    }

    private final RatingBar ratingBar;

    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // Uses the small rating bar style and the context the framework supplies for view
        // construction.
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        // Indicator mode makes the stars display-only, so touches never change the rating.
        ratingBar.setIsIndicator(true);
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public float getRating() {
        return ratingBar.getRating();
    }
}
