/*
 * Success hands over the parsed list of models; failure gives an int code and a message.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdModel;

import java.util.List;

/** Result of an ad request. */
public interface AdRequestCallback {
    void onSuccess(List<AdModel> ads);

    void onFailure(int code, String msg);
}
