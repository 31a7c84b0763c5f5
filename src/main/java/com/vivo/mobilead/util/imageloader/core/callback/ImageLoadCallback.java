package com.vivo.mobilead.util.imageloader.core.callback;

/** The image-load callback under the name the bottom info view imports. */
public abstract class ImageLoadCallback extends com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback {
}
