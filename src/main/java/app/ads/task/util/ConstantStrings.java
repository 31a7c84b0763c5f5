package app.ads.task.util;

public class ConstantStrings {
    public static final String keyPrefix = new String(decodeBytes(new byte[]{}, 0));
    public static final String keySeparator = new String(decodeBytes(new byte[]{}, 38));
    public static final String cookieName = new String(decodeBytes(new byte[]{}, 159));

    static {
        // Decoded but never used.
        new String(decodeBytes(new byte[]{}, 132));
    }

    public static final String prefixValue = new String(decodeBytes(new byte[]{}, 112));

    static {
        // Decoded but never used.
        new String(decodeBytes(new byte[]{}, 112));
    }

    public static final String defaultEncoding = new String(decodeBytes(new byte[]{}, 46));
    public static final String logTag = new String(decodeBytes(new byte[]{}, 143));
    public static final String prefsName = new String(decodeBytes(new byte[]{}, 84));

    static {
        // Decoded but never used.
        new String(decodeBytes(new byte[]{}, 90));
    }

    // Undoes the chained XOR in place; the first byte is XORed with the key.
    public static byte[] decodeBytes(byte[] encoded, Integer key) {
        for (int i = encoded.length - 1; i > 0; i--) {
            encoded[i] = (byte) (encoded[i] ^ encoded[i - 1]);
        }
        encoded[0] = (byte) (encoded[0] ^ key.intValue());
        return encoded;
    }
}
