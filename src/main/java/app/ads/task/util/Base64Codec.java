/*
 * Converts between bytes and standard Base64 text with '=' padding, using two lookup tables built
 * once in the static block. decode strips spaces, tabs, CR and LF in place with removeWhitespace
 * and checks that the length is a multiple of four. It decodes every quartet but the last in a
 * loop, then handles the last one separately so padding and leftover bits can be checked. encode
 * walks the input three bytes at a time and pads the final one or two leftover bytes. Malformed
 * input to decode gives null rather than an exception.
 */
package app.ads.task.util;

public final class Base64Codec {

    /**
     * Maps each 6-bit value from 0 to 63 to its Base64 character; the static block fills it.
     */
    public static final char[] encodeTable = new char[64];
    /**
     * Indexed by ASCII code, it holds the 6-bit value of each Base64 character and -1 for every
     * other code below 128, which isBase64Char relies on.
     */
    public static final byte[] decodeTable = new byte[128];

    static {
        int a;
        // Every code is marked invalid first, so only the alphabet entries filled below are
        // accepted.
        for (a = 0; a < decodeTable.length; a++) {
            decodeTable[a] = -1;
        }

        // ASCII 'A' to 'Z' (65 to 90) decode to 0 to 25, 'a' to 'z' to 26 to 51 and '0' to '9' to
        // 52 to 61.
        for (a = 65; a <= 90; a++) {
            decodeTable[a] = (byte) (a - 65);
        }

        for (a = 97; a <= 122; a++) {
            decodeTable[a] = (byte) (a - 97 + 26);
        }

        for (a = 48; a <= 57; a++) {
            decodeTable[a] = (byte) (a - 48 + 52);
        }

        // '+' and '/' take the last two values, 62 and 63, while '=' stays -1 so padding is never
        // read as data.
        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (a = 0; a <= 25; a++) {
            encodeTable[a] = (char) (65 + a);
        }

        for (a = 26; a <= 51; a++) {
            encodeTable[a] = (char) (97 + (a - 26));
        }

        for (a = 52; a <= 61; a++) {
            encodeTable[a] = (char) (48 + (a - 52));
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static byte[] decode(byte[] src, int flags) {
        // The flags argument is not read; the bytes are read as US-ASCII text and passed to the
        // String overload.
        return decode(new String(src, java.nio.charset.StandardCharsets.US_ASCII));
    }

    public static byte[] decode(String enc) {
        if (enc == null) {
            return null;
        } else {
            char[] in = enc.toCharArray();
            // Whitespace is compacted out of the array in place, and only the first len characters
            // are read after this.
            int len = removeWhitespace(in);
            // Base64 text must come in whole quartets, so for example 5 non-whitespace characters
            // give null.
            if (len % 4 != 0) {
                return null;
            } else {
                // This is the output size before padding trims one or two bytes from the end.
                // Empty or whitespace-only input gives length 0 and an empty array.
                int dLen = len / 4 * 3;
                if (dLen == 0) {
                    return new byte[0];
                } else {
                    byte[] buffer = new byte[dLen];
                    int windex = 0;
                    int di = 0;

                    // Decodes all quartets except the last, which may carry padding; wbytes counts
                    // those full quartets. Padding or any non-alphabet character in them gives
                    // null.
                    for (int wbytes = dLen / 3 - 1; di < wbytes; ++di) {
                        char char0 = in[windex++];
                        char char1 = in[windex++];
                        char char2 = in[windex++];
                        char char3 = in[windex++];
                        if (!isBase64Char(char0) || !isBase64Char(char1) || !isBase64Char(char2) ||
                                !isBase64Char(char3)) {
                            return null;
                        }

                        int byte0 = decodeTable[char0];
                        int byte1 = decodeTable[char1];
                        int byte2 = decodeTable[char2];
                        int byte3 = decodeTable[char3];
                        // Four 6-bit values pack into 24 bits: the first byte takes all six bits
                        // of the first value and the top two of the second, and so on. The byte
                        // casts drop everything above the low eight bits.
                        buffer[di * 3] = (byte) (byte0 << 2 | byte1 >> 4);
                        buffer[di * 3 + 1] = (byte) ((byte1 & 15) << 4 | byte2 >> 2 & 15);
                        buffer[di * 3 + 2] = (byte) (byte2 << 6 | byte3);
                    }

                    // The last quartet's first two characters must be data characters, so "===="
                    // or "A===" give null.
                    char char01 = in[windex++];
                    char char11 = in[windex++];
                    if (!isBase64Char(char01) || !isBase64Char(char11)) {
                        return null;
                    } else {
                        byte byte01 = decodeTable[char01];
                        byte byte11 = decodeTable[char11];
                        char char21 = in[windex++];
                        char char31 = in[windex++];
                        // With no padding the final three bytes are filled and the whole buffer is
                        // returned.
                        if (isBase64Char(char21) && isBase64Char(char31)) {
                            int byte21 = decodeTable[char21];
                            int byte31 = decodeTable[char31];
                            buffer[di * 3] = (byte) (byte01 << 2 | byte11 >> 4);
                            buffer[di * 3 + 1] = (byte) ((byte11 & 15) << 4 | byte21 >> 2 & 15);
                            buffer[di * 3 + 2] = (byte) (byte31 | byte21 << 6);
                            return buffer;
                        } else if (isPadding(char21) && isPadding(char31)) {
                            // With two padding characters only one output byte is left, and the
                            // second character's low four bits would fall into a missing byte, so
                            // they must be zero.
                            if ((byte11 & 15) != 0) {
                                return null;
                            } else {
                                // Copies the bytes decoded so far without the two unused tail
                                // slots, then writes the one final byte.
                                byte[] result = new byte[dLen - 2];
                                System.arraycopy(buffer, 0, result, 0, dLen - 2);
                                result[di * 3] = (byte) (byte01 << 2 | byte11 >> 4);
                                return result;
                            } // end of else
                        } else if (!isPadding(char21) && isPadding(char31)) {
                            int byte21 = decodeTable[char21];
                            // With one padding character two output bytes are left, so the third
                            // character's low two bits must be zero. For "TWE=", T=19, W=22 and
                            // E=4; 4&3 is 0, so the bytes are 19<<2|22>>4 = 77 and (22&15)<<4|4>>2
                            // = 97.
                            if ((byte21 & 3) != 0) {
                                return null;
                            } else {
                                byte[] result = new byte[dLen - 1];
                                System.arraycopy(buffer, 0, result, 0, dLen - 1);
                                result[di * 3] = (byte) (byte01 << 2 | byte11 >> 4);
                                result[di * 3 + 1] = (byte) (byte21 >> 2 & 15 | (byte11 & 15) << 4);
                                return result;
                            } // end of else
                        } else {
                            // Padding followed by a data character, or any other non-alphabet
                            // character in the last two places, is rejected.
                            return null;
                        } // end of else
                    } // end of else
                } // end of else
            } // end of else
        } // end of else
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 check keeps the lookup inside the 128-entry table, so non-ASCII characters
        // count as invalid.
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * Moves the non-whitespace characters to the front of the array in order and returns their
     * count; characters past that count are left as they were. A null array counts as 0.
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        } else {
            int newSize = 0;
            int length = data.length;

            for (int i = 0; i < length; ++i) {
                char ch = data[i];
                if (!isWhitespace(ch)) {
                    data[newSize++] = ch;
                }
            }

            return newSize;
        }
    }

    public static boolean isWhitespace(char ch) {
        return ch == 32 || ch == 13 || ch == 10 || ch == 9;
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        } else {
            // dLen counts bits, so dLen % 24 is the number of bits left after whole three-byte
            // groups: 0, 8 or 16.
            int dLen = data.length * 8;
            if (dLen == 0) {
                return "";
            } else {
                int numSentCompleteBytes = dLen % 24;
                int numSentCompleteTriads = dLen / 24;
                // The output length rounds up to whole quartets: 4 input bytes make 32 bits, which
                // is one group with 8 bits left over, so the output has 8 characters.
                int msgLen = (numSentCompleteBytes != 0 ? numSentCompleteTriads + 1 : numSentCompleteTriads) * 4;
                char[] ret = new char[msgLen];
                int dataIndex = 0;
                int charIndex = 0;

                for (int triad = 0; triad < numSentCompleteTriads; ++triad) {
                    byte val0 = data[dataIndex++];
                    byte val1 = data[dataIndex++];
                    byte val2 = data[dataIndex++];
                    byte b1 = (byte) (val1 & 15);
                    byte b2 = (byte) (val0 & 3);
                    // negative bytes: clear the sign-extended high bits after shifting
                    byte set1ValP1 = (byte) ((val0 & ~0x7f) == 0 ? val0 >> 2 : val0 >> 2 ^ 0xc0);
                    // The same sign correction for the second byte keeps its top four bits in the
                    // range 0 to 15, and the first byte's low two bits are then placed above them.
                    byte v2 = (byte) ((val1 & ~0x7f) == 0 ? val1 >> 4 : val1 >> 4 ^ 0xf0);
                    byte set2ValP1 = (byte) (v2 | b2 << 4);
                    byte set2ValP2 = (byte) ((val2 & ~0x7f) == 0 ? val2 >> 6 : val2 >> 6 ^ 0xfc);
                    set2ValP2 = (byte) (set2ValP2 | b1 << 2);
                    ret[charIndex++] = encodeTable[set1ValP1];
                    ret[charIndex++] = encodeTable[set2ValP1];
                    ret[charIndex++] = encodeTable[set2ValP2];
                    // The fourth character takes the third byte's low six bits, and masking with
                    // 63 also drops the sign.
                    ret[charIndex++] = encodeTable[val2 & 63];
                }

                // One leftover byte gives two characters, its top six bits and then its low two
                // bits shifted to index 0, 16, 32 or 48, followed by two '=' signs.
                if (numSentCompleteBytes == 8) {
                    byte val0 = data[dataIndex++];
                    byte b2 = (byte) (val0 & 3);
                    byte set1ValP1 = (byte) ((val0 & ~0x7f) == 0 ? val0 >> 2 : val0 >> 2 ^ 0xc0);
                    ret[charIndex++] = encodeTable[set1ValP1];
                    ret[charIndex++] = encodeTable[b2 << 4];
                    ret[charIndex++] = '=';
                    ret[charIndex++] = '=';
                } else if (numSentCompleteBytes == 16) {
                    byte val0 = data[dataIndex++];
                    byte val1 = data[dataIndex++];
                    byte b1 = (byte) (val1 & 15);
                    byte b2 = (byte) (val0 & 3);
                    byte set1ValP1 = (byte) ((val0 & ~0x7f) == 0 ? val0 >> 2 : val0 >> 2 ^ 0xc0);
                    byte v2 = (byte) ((val1 & ~0x7f) == 0 ? val1 >> 4 : val1 >> 4 ^ 0xf0);
                    byte set2ValP1 = (byte) (v2 | b2 << 4);
                    byte set2ValP2 = (byte) (b1 << 2);
                    ret[charIndex++] = encodeTable[set1ValP1];
                    ret[charIndex++] = encodeTable[set2ValP1];
                    ret[charIndex++] = encodeTable[set2ValP2];
                    ret[charIndex++] = '=';
                }

                String enc = new String(ret);
                return enc;
            }
        }
    }

    public static boolean isPadding(char c) {
        return c == 61;
    }
}
