/*
 * Decodes a bitmap from an asset stream in loadBitmap; every other method is an alias either for
 * it or for loadDrawable, which wraps that bitmap with the context's resources so its density
 * matches the screen.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.InputStream;

/** Icons and pictures the SDK ships as assets, loaded by asset name (null when there is none). */
public class BitmapUtils {
    public static Bitmap loadBitmap(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // decodeStream returns null for data it cannot decode, so a bad asset also ends in
            // null rather than an exception.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including after the return value is decoded, so the asset stream
            // is always closed.
            IoUtils.closeSilently(in);
        }
    }

    public static Bitmap getBitmap(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Bitmap loadAssetBitmap(Context context, String name) {
        return loadBitmap(context, name);
    }

    public static Drawable loadDrawable(Context context, String name) {
        Bitmap bitmap = loadBitmap(context, name);
        // context cannot be null here, because a null context already made the bitmap null.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable getAssetDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static Drawable loadAssetDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        return loadDrawable(context, name);
    }
}
