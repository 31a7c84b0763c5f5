package com.syvaria;

public final class bujcmo {
    private bujcmo() {
    }

    public static native void jxPkYsnFYyMTBpxuPe();

    public static native void O0OOO0o0(int apiId, int errorCode, int canonNo, String dynamicKey);
}
