package com.vivo.unionsdk.open;

/** Handed in with the config and passed through to the client's init. */
public interface InitCallback {
}
