/*
 * Adapts a ServiceIdReader to IdFetcher by forwarding fetchId to the delegate's readId, so a timed
 * fetchId(long) bounds that read.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

/** OAID reader for one more maker; its id comes from the maker's id service as {@link ServiceIdReader} reads it. */
public final class SixthVendorIdFetcher extends IdFetcher {
    private final ServiceIdReader delegate;

    public SixthVendorIdFetcher(Context context) {
        this.delegate = new ServiceIdReader(context);
    }

    @Override
    public String fetchId() {
        return delegate.readId();
    }
}
