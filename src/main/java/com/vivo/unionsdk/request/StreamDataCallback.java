/*
 * Base for download listeners that take the raw body stream; the parsed-data success callback is
 * left empty here.
 */
package com.vivo.unionsdk.request;

import java.io.InputStream;

/** A listener that takes the response body as a stream (downloads). */
public abstract class StreamDataCallback implements DataLoadListener {

    public abstract void onStreamReceived(InputStream stream);

    @Override
    public void onDataLoadSucceeded(ResponseData data) {
    }
}
