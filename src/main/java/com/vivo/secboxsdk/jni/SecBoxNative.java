/*
 * Native entry points that bind only if loadLibrary succeeds. The static block swallows a load
 * failure so the class still initializes, and the failure then surfaces as an UnsatisfiedLinkError
 * on the first native call.
 */
package com.vivo.secboxsdk.jni;

/**
 * The cipher's native part. Its library is not part of this app, so loading it fails and every call throws
 * UnsatisfiedLinkError (SecBoxCipher turns that into a SecBoxCipherException).
 */
public class SecBoxNative {
    static {
        try {
            System.loadLibrary("secbox");
        } catch (Throwable t) {
            // not bundled
        }
    }

    private SecBoxNative() {
    }

    public static native byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv);

    public static native byte[] rsaEncrypt(byte[] key);
}
