/*
 * Two outcomes of a request: parsed ResponseData, or a RequestError.
 */
package com.vivo.unionsdk.request;

public interface DataLoadListener {
    void onDataLoadSucceeded(ResponseData data);

    void onDataLoadFailed(RequestError error);
}
