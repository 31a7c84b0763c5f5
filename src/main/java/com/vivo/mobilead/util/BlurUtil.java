/*
 * Blurs a bitmap with two box-blur passes, rows then columns, on a worker from ThreadUtils2, and
 * posts the result to the main looper for the listener. The scale passed to blur is handed back
 * unchanged with the result for the caller to use. scaleBitmap is separate and runs on the
 * caller's thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Scales and blurs a bitmap (box blur on a worker thread; the result comes on the main thread). */
public class BlurUtil {
    public interface OnBitmapBlurListener {
        void onSuccess(Bitmap blurred, float scale);

        /** The blur failed (the card views then show the plain image). */
        default void onFail(Exception e) {
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive width or height returns the input unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void blur(final Bitmap input, final float scale, final int radius, final OnBitmapBlurListener listener) {
        if (input == null || listener == null) {
            return;
        }
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The radius is clamped to 1..25: 40 becomes 25 and 0 becomes 1, so every pixel
                // averages a window at least three wide.
                final Bitmap out = boxBlur(input, Math.max(1, Math.min(radius, 25)));
                // Posting here means the listener always runs on the main thread, whatever thread
                // called blur.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(out, scale);
                    }
                });
            }
        });
    }

    /**
     * Reads all pixels once, blurs rows into tmp, then columns from tmp back into pix, so two w*h
     * buffers suffice; the result is a new ARGB_8888 bitmap and src is left as it was.
     */
    private static Bitmap boxBlur(Bitmap src, int r) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        pass(pix, tmp, w, h, r, true);
        pass(tmp, pix, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int len = horizontal ? w : h;
        int lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges and n counts only what was summed: with r = 2 at
                // i = 0, k runs 0..2 and n = 3, so edge pixels are not darkened by missing
                // neighbours.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make an alpha
                    // of 0xff negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Each channel average stays within 0..255, so packing never spills into the
                // neighbouring channel.
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
