/*
 * Implemented by callers; the adapter passes its single outcome as one AdErrorBuilder value.
 */
package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.AdErrorBuilder;

/** Receives the load result (success or error) of an express ad adapter. */
public interface ResultCallback {
    void onResult(AdErrorBuilder result);
}
