/*
 * Holds the static entry points between Java and a native library. Java calls into the library
 * through the native methods. Two static callbacks forward a load notification and integer result
 * codes from native code to a single Listener. That listener is one static field set by
 * setListener. A callback that arrives while the field is null is dropped without error. The
 * private constructor means the class is used only through its static members.
 */
package com.ralvidor;

/**
 * JNI bridge for the native library. The method signatures here must match the
 * symbols declared in the compiled binary.
 */
public final class zulzgx {

    /**
     * All members are static, so the private constructor stops instances being created.
     */
    private zulzgx() {}

    // ---- Constants ----------------------------------------------------------

    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;

    /** Receives the load and result notifications coming from native code. */
    private static Listener listener;

    /**
     * Replaces any previous listener. Passing null stops delivery, because both callbacks skip the
     * call when they find null.
     */
    public static void setListener(Listener newListener) {
        listener = newListener;
    }

    /** Forwards a result code from native code to the registered listener. */
    public static void CBKtKLUpIZ(int code) {
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if setListener runs on another thread in between.
        Listener current = listener;
        if (current != null) {
            current.onResult(code);
        }
    }

    /** Forwards the load notification from native code to the registered listener. */
    public static void dhXsoe() {
        // Uses the same single read as CBKtKLUpIZ, so a concurrent setListener(null) cannot turn
        // the reference null between the check and onLoaded.
        Listener current = listener;
        if (current != null) {
            current.onLoaded();
        }
    }

    // ---- Native methods -----------------------------------------------------

    public static native void AgsRUZgFjqlR(int first, int second, int third);

    /**
     * The native declarations from here on have no Java body, and their behaviour lives entirely
     * in the library. Renaming one or changing its parameter list, static modifier or return type
     * breaks the JNI binding, which shows up as UnsatisfiedLinkError at the first call.
     */
    public static native int BqzQlR();

    public static native boolean CTrEdoHl(String text);

    public static native void CZcnNddzumSVCVfu(int first, int second);

    public static native void EIQoF(int value);

    public static native void EsMGXPSRFPyUsEQ(String text);

    public static native String FqKXqu(String text);

    public static native void GFpOw();

    public static native void GyKtYj(int first, int second, int third, String text);

    public static native boolean ICbk(String text, int value);

    public static native void IyLeTCJZzOrNQgqpqP(int first, int second);

    public static native void IyfsupTilXbX();

    public static native int JkTPfgT();

    public static native String JwRcXAbIxH(String text);

    public static native void MUKNltUSqtpkVYP(int first, int second);

    public static native void MVfQcAQOAZn(String text);

    public static native void PBAWqs(int value);

    public static native int PIoCCUdxE(String text);

    /**
     * Takes one string and five ints in this exact order. The native side reads the arguments by
     * position, so reordering them here silently swaps values instead of failing.
     */
    public static native String PbcuDFORPoxXnkiXviU(String text, int first, int second, int third, int fourth,
            int fifth);

    public static native void TTYjzDZGXbHDJENoMGP();

    public static native void UrSAOF(String text);

    public static native void VDHvvYvLJWZfBPswkquT(String text);

    public static native boolean VGovgxxTZRUI();

    public static native void VLDNgZmQVnwjweeQ(int first, int second, int third);

    public static native boolean VOoIboPomrBPtIcbz(String first, String second);

    public static native void WZAjjRuWrwgEwOMyEHP(String text);

    public static native int WbMZ(String text, int first, int second);

    public static native boolean ZwoLjw();

    public static native String cBsRShkEuWs(String text);

    public static native boolean cgbCrQKMJGFrMLfTMhdY();

    public static native void cijuVjLRzSkPlZVdXGu(int first, int second);

    public static native void dJLZQw(int value, String text);

    public static native boolean dzhFneNnoeC(String text);

    public static native void egRgyNwmKhvpcZzQ(int value);

    public static native int fCGZR(String text);

    public static native int hCSfqxMrlwq();

    /**
     * The Java boolean reaches native code as a jboolean, which holds 1 for true and 0 for false.
     */
    public static native void hGuw(boolean enabled);

    public static native void hygMOtPXNplOQc(String text, int first, int second, int third, int fourth);

    public static native void iMUmrmBrWzXhr(String text, int first, int second);

    public static native boolean jZWFUjEUePLUlrmYuUJg(String text);

    public static native String kSHYpBe(String text);

    public static native void kSPlqBAbALzVMtRulw(String text);

    public static native int lWUBeTM();

    public static native String mIcjIm(String text);

    public static native void qLiwNKArC(String text);

    public static native boolean sDRZVcFQoeyGoKMFP(String text);

    public static native void swZVOlF();

    public static native boolean tQDHvMuwLDetb(String text);

    public static native void tVKqHgxu(String text);

    public static native void tkSvSulGVYmZq(String text);

    public static native void uYssNDxsc();

    public static native String uhRb(String first, String second);

    public static native boolean vzgJlDKcdNCmoPhuq(String text);

    public static native boolean zdcesz(String text);

    /** Listener for notifications coming from native code. */
    public interface Listener {
        /**
         * Reached through dhXsoe, on whatever thread native code uses to call it.
         */
        void onLoaded();

        /**
         * Receives the code from CBKtKLUpIZ unchanged. The CODE_ constants above name 0 to 8, but
         * nothing limits the int to that range.
         */
        void onResult(int code);
    }
}
