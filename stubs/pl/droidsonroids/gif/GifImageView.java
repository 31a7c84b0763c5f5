/*
 * Shows images like a plain ImageView, so unlike android-gif-drawable, GIFs are not animated.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for android-gif-drawable's GifImageView (not served as a jar): a plain ImageView. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
