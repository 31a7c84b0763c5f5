/*
 * A plain holder with public fields that all start null and are set directly by whoever builds it.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What an image load gave: a bitmap, or the bytes and file of a GIF, or an error. */
public class LoadResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
