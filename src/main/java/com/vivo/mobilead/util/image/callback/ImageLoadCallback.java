package com.vivo.mobilead.util.image.callback;

/** The image-load callback under the name the dialogs and the player import. */
public abstract class ImageLoadCallback extends com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback {
}
