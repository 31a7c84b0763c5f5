/*
 * Fans each loader result out to several override points, so a subclass overriding any one of
 * those names receives it. Overriding onBitmapLoaded, onBytesLoaded or onLoadFailed themselves
 * stops that fan-out unless super is called.
 */
package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Result callback of ImageLoader. The loader calls onBitmapLoaded, onBytesLoaded (GIFs) or onLoadFailed;
 * by default these hand the result on to the other names callers override (onSuccess, onLoaded,
 * onImageLoaded, onGifLoaded, onFailure ...), all no-ops here.
 */
public abstract class ImageLoadCallback {

    /**
     * All four bitmap hooks run in this order, so a subclass overriding two of them handles the
     * same image twice.
     */
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
        onLoadSuccess(url, bitmap);
        onLoaded(url, bitmap);
        onImageLoaded(url, bitmap);
    }

    /**
     * Byte results go to the byte-array overloads in this fixed order, with the file passed
     * alongside.
     */
    public void onBytesLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
        onLoaded(url, bytes, file);
        onGifLoaded(url, bytes, file);
        onResourceLoaded(url, bytes, file);
    }

    /**
     * Failure reaches onFailure and then onFail; an exception thrown from the first means the
     * second never runs.
     */
    public void onLoadFailed(VivoAdError error) {
        onFailure(error);
        onFail(error);
    }

    public void onSuccess(String url, Bitmap bitmap) {
    }

    public void onLoadSuccess(String url, Bitmap bitmap) {
    }

    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onImageLoaded(String url, Bitmap bitmap) {
    }

    public void onSuccess(String url, byte[] bytes, File file) {
    }

    public void onLoaded(String url, byte[] bytes, File file) {
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
    }

    public void onResourceLoaded(String url, byte[] bytes, File file) {
    }

    public void onFailure(VivoAdError error) {
    }

    public void onFail(VivoAdError error) {
    }
}
