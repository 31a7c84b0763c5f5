/*
 * Success hands over one AdDetail; failure gives an int code and a message.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdDetail;

/** Result of a single-ad request. */
public interface ResultCallback {
    void onSuccess(AdDetail detail);

    void onFailure(int code, String msg);
}
