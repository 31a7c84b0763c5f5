package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image library (not served as a jar): {@code with(context)} then
 * {@code load(url | drawable id).into(imageView)} or {@code asBitmap().load(url).submit()},
 * decoded with BitmapFactory.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
