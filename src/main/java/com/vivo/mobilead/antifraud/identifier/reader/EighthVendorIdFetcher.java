/*
 * Adapts a BundleIdFetcher to IdFetcher. Because fetchId is overridden, readId is never used, and
 * a timed fetchId runs the delegate on the shared pool.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

/** OAID reader for one more maker; its id comes from the maker's id provider call as {@link BundleIdFetcher} reads it. */
public final class EighthVendorIdFetcher extends IdFetcher {
    private final BundleIdFetcher delegate;

    public EighthVendorIdFetcher(Context context) {
        this.delegate = new BundleIdFetcher(context);
    }

    @Override
    public String fetchId() {
        return delegate.fetchId();
    }
}
