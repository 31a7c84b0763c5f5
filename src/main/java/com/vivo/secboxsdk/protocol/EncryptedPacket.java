/*
 * toBytes writes the fields in the fixed layout that PacketReader parses; flags, timestamp and
 * checksum must be set before that call to appear. A null label or part becomes empty, so every
 * length field is still written. The given arrays are kept without copying, so later changes to
 * them show in the output.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * An encrypted packet. Layout (big-endian): label (10 bytes, zero padded), packet format version 500 (2),
 * header version (2), type (2), flags (4), timestamp (8), checksum of the cipher text (4), then the iv,
 * the encrypted key and the cipher text, each after its length (4).
 */
public class EncryptedPacket {
    public static final int LABEL_SIZE = 10;
    public static final int FORMAT_VERSION = 500;

    private final String label;
    private final int version;
    private final int type;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    /**
     * Defaults to construction time in milliseconds; setTimestamp overrides it.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * -1 means unset, and toBytes then computes the CRC32 of the cipher text.
     */
    private long checksum = -1;

    public EncryptedPacket(String label, int version, int type, byte[] cipherText, byte[] iv, byte[] encryptedKey) {
        this.label = label == null ? "" : label;
        this.version = version;
        this.type = type;
        this.cipherText = cipherText == null ? new byte[0] : cipherText;
        this.iv = iv == null ? new byte[0] : iv;
        this.encryptedKey = encryptedKey == null ? new byte[0] : encryptedKey;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Label bytes are cut or zero-padded to exactly 10, so a 12-character label loses its last
        // two.
        out.write(Arrays.copyOf(label.getBytes(StandardCharsets.US_ASCII), LABEL_SIZE), 0, LABEL_SIZE);
        write(out, ByteUtil.fromInt(FORMAT_VERSION, 2));
        write(out, ByteUtil.fromInt(version, 2));
        write(out, ByteUtil.fromInt(type, 2));
        write(out, ByteUtil.fromInt(flags, 4));
        // The 64-bit timestamp is written as two 4-byte halves, high half first.
        write(out, ByteUtil.fromInt((int) (timestamp >>> 32), 4));
        write(out, ByteUtil.fromInt((int) timestamp, 4));
        // A CRC32 fits in 32 bits, so the cast keeps it whole; a set checksum above 32 bits loses
        // its high bits.
        write(out, ByteUtil.fromInt((int) (checksum >= 0 ? checksum : crc(cipherText)), 4));
        // The order iv, encrypted key, cipher text must match the order PacketReader reads them
        // back in.
        for (byte[] part : new byte[][]{iv, encryptedKey, cipherText}) {
            write(out, ByteUtil.fromInt(part.length, 4));
            write(out, part);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }
}
