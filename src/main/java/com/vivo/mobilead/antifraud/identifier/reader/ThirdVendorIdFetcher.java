/*
 * Adapts a ReflectionIdReader to IdFetcher by forwarding fetchId to the delegate's readId, so a
 * timed fetchId(long) bounds that read.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.Context;

/** OAID reader for one more maker; its id comes from the maker's id class (by reflection) as {@link ReflectionIdReader} reads it. */
public final class ThirdVendorIdFetcher extends IdFetcher {
    private final ReflectionIdReader delegate;

    public ThirdVendorIdFetcher(Context context) {
        this.delegate = new ReflectionIdReader(context);
    }

    @Override
    public String fetchId() {
        return delegate.readId();
    }
}
