package com.vivo.mobilead.callback;

/** Result of a single-ad request, under the name of the callback package. */
public interface ResultCallback extends com.vivo.mobilead.net.ResultCallback {
}
