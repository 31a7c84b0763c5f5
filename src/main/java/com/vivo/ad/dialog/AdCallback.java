/*
 * Getters an ad dialog reads to decide which media and texts to show for its ad.
 */
package com.vivo.ad.dialog;

import android.graphics.Bitmap;

/** What an ad dialog shows: the media (image / video / icon) and texts of its ad. */
public interface AdCallback {
    boolean hasImage();

    boolean hasVideo();

    boolean hasIcon();

    Bitmap getImage();

    Bitmap getIcon();

    String getIconUrl();

    boolean isGif();

    int getMaterialType();

    String getTitle();

    String getDescription();

    int getAdType();
}
