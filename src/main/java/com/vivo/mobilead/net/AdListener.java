/*
 * Success carries no data; failure carries an AdError.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** Result of a resource preload. */
public interface AdListener {
    void onSuccess();

    void onFailure(AdError error);
}
