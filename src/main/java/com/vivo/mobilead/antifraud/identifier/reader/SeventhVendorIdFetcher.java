/*
 * Adapts a ProviderIdFetcher to IdFetcher. Because fetchId is overridden, readId is never used,
 * and a timed fetchId runs the delegate on the shared pool.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

/** OAID reader for one more maker; its id comes from the maker's id provider as {@link ProviderIdFetcher} reads it. */
public final class SeventhVendorIdFetcher extends IdFetcher {
    private final ProviderIdFetcher delegate;

    public SeventhVendorIdFetcher(Context context) {
        this.delegate = new ProviderIdFetcher(context);
    }

    @Override
    public String fetchId() {
        return delegate.fetchId();
    }
}
