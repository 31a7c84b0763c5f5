/*
 * An image view that clips its drawing to a rounded rectangle and can paint a solid colour over
 * the corner areas outside that shape. Images arrive as bytes or as a file and are decoded into
 * one bitmap; all three loader methods lead to setGifData. The corners use either one radius or
 * eight per-corner values, and the clip path is rebuilt on every draw.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import java.io.File;

/**
 * 圆角图片视图；动图数据显示其第一帧，圆角外可以覆盖底色
 */
public class GifRoundImageView extends ImageView {
    protected float radius;
    /**
     * Holds eight values, an x and a y radius for each corner, as Path.addRoundRect expects; any
     * other length falls back to radius.
     */
    private float[] radii;
    /**
     * 0 means no overlay, so a fully transparent colour cannot be used as an overlay.
     */
    private int overlayColor;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifRoundImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    public GifRoundImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    /** 圆角外覆盖的颜色，0 表示不覆盖 */
    public void setGifRoundWithOverlayColor(int color) {
        this.overlayColor = color;
        // invalidate makes the new colour show on the next draw.
        invalidate();
    }

    public void setGifData(byte[] data, File file) {
        Bitmap bitmap = null;
        // The bytes take priority; the file is read only when the bytes are null or empty and the
        // file exists.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // If decoding fails or there is no input, the current image stays.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void setImageData(byte[] data, File file) {
        setGifData(data, file);
    }

    public void loadImage(byte[] data, File file) {
        setGifData(data, file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt from the current size on every draw, so the shape follows resizes.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (radii != null && radii.length == 8) {
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // The clip is saved and restored around the image only, so the overlay drawn next is not
        // clipped away.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // The overlay needs a colour and some rounding; with radius 0 and no radii, nothing lies
        // outside the shape.
        if (overlayColor != 0 && (radius > 0 || radii != null)) {
            Path outside = new Path();
            outside.addRect(rect, Path.Direction.CW);
            // The full rectangle minus the rounded shape leaves only the four corner pieces.
            outside.op(clipPath, Path.Op.DIFFERENCE);
            overlayPaint.setColor(overlayColor);
            canvas.drawPath(outside, overlayPaint);
        }
    }
}
