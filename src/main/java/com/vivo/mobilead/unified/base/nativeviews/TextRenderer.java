/*
 * TextView renderer whose background is either a rounded solid colour or a decoded bitmap. The
 * radius setters fill an eight-value array that setTvBg reads when it builds the coloured
 * background, so radii must be set before the colour. Image backgrounds come from raw bytes or a
 * file and do not use the radii.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * {@link NativeTextView} 的原生视图：文字，底色或背景图，圆角
 */
public class TextRenderer extends TextView {
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * Corner radii as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, the
     * layout GradientDrawable.setCornerRadii expects.
     */
    private final float[] radii = new float[8];

    public TextRenderer(Context context) {
        super(context);
    }

    public void setTextStyle(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** 四角统一的圆角 */
    public void setBorderRadius(int unit, float radius) {
        // Writes the same radius into all eight slots, so every corner gets equal x and y radii.
        for (int i = 0; i < 8; i++) {
            radii[i] = radius;
        }
    }

    public void setBorderTopLeftRadius(int radius) {
        // Zero or negative values are ignored and leave any earlier radius, for example one from
        // setBorderRadius, in place.
        if (radius > 0) {
            radii[0] = radii[1] = radius;
        }
    }

    public void setBorderTopRightRadius(int radius) {
        if (radius > 0) {
            radii[2] = radii[3] = radius;
        }
    }

    public void setBorderBottomRightRadius(int radius) {
        if (radius > 0) {
            radii[4] = radii[5] = radius;
        }
    }

    public void setBorderBottomLeftRadius(int radius) {
        if (radius > 0) {
            radii[6] = radii[7] = radius;
        }
    }

    /** 纯色圆角底，0 表示无底色 */
    public void setTvBg(int color) {
        // A zero colour clears the background instead of painting a shape.
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        // Corners come from whatever radii the setters have collected so far.
        bg.setCornerRadii(radii);
        setBackground(bg);
    }

    public void setPicBg(Bitmap bitmap) {
        // A null bitmap, as from a failed decode, keeps the current background.
        if (bitmap != null) {
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    public void setPicBgData(byte[] data, File file) {
        Bitmap bitmap = null;
        // Bytes take precedence over the file; if the bytes are empty and the file is missing,
        // bitmap stays null and the background is unchanged.
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setPicBg(bitmap);
    }
}
