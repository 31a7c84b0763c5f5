/*
 * Adapts a ContentProviderIdReader to IdFetcher by forwarding fetchId to the delegate's readId, so
 * a timed fetchId(long) runs that read on the shared pool.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

/** OAID reader for one more maker; its id comes from the maker's id content provider as {@link ContentProviderIdReader} reads it. */
public final class SecondVendorIdFetcher extends IdFetcher {
    private final ContentProviderIdReader delegate;

    public SecondVendorIdFetcher(Context context) {
        this.delegate = new ContentProviderIdReader(context);
    }

    @Override
    public String fetchId() {
        return delegate.readId();
    }
}
