/*
 * Wraps an m0.pgla and passes each of the four methods it implements unchanged to the wrapped
 * delegate, returning the delegate's results, so it can stand in wherever an m0.pgla is expected.
 */
package ad.wrapper;

import java.util.Map;

import ms.bz.bd.c.Pgl.m0;

public final class ForwardingPgla implements m0.pgla {
    public final m0.pgla delegate;

    public ForwardingPgla(m0.pgla pgla) {
        this.delegate = pgla;
    }

    @Override
    public String at() {
        return this.delegate.at();
    }

    @Override
    public Map<String, String> at(String str, byte[] bArr) {
        return this.delegate.at(str, bArr);
    }

    @Override
    public void at(String str) {
        this.delegate.at(str);
    }

    @Override
    public void dd(String str) {
        this.delegate.dd(str);
    }
}
