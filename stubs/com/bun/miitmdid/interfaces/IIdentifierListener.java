package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result listener. */
public interface IIdentifierListener {
    void onResult(boolean supported, IdSupplier supplier);
}
