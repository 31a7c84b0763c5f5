package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Reads a packet written by {@link EncryptedPacket#toBytes()}; parts that are missing read as null. */
public class PacketReader {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] cipherText;
    private int flags;
    private long timestamp;
    private long checksum;

    public PacketReader(byte[] src) {
        try {
            int size = EncryptedPacket.LABEL_SIZE;
            String label = new String(src, 0, size, StandardCharsets.US_ASCII).trim().replace("\u0000", "");
            int pos = size + 2;
            int version = ByteUtil.toInt(Arrays.copyOfRange(src, pos, pos + 2));
            int type = ByteUtil.toInt(Arrays.copyOfRange(src, pos + 2, pos + 4));
            header = new CryptoHeader(label, version, type);
            pos += 4;
            flags = ByteUtil.toInt(Arrays.copyOfRange(src, pos, pos + 4));
            pos += 4;
            timestamp = ((long) ByteUtil.toInt(Arrays.copyOfRange(src, pos, pos + 4)) << 32)
                    | (ByteUtil.toInt(Arrays.copyOfRange(src, pos + 4, pos + 8)) & 0xffffffffL);
            pos += 8;
            checksum = ByteUtil.toInt(Arrays.copyOfRange(src, pos, pos + 4)) & 0xffffffffL;
            pos += 4;
            byte[][] parts = new byte[3][];
            for (int i = 0; i < 3; i++) {
                int length = ByteUtil.toInt(Arrays.copyOfRange(src, pos, pos + 4));
                pos += 4;
                if (length < 0 || pos + length > src.length) {
                    return;
                }
                parts[i] = Arrays.copyOfRange(src, pos, pos + length);
                pos += length;
            }
            iv = parts[0];
            encryptedKey = parts[1];
            cipherText = parts[2];
            if (EncryptedPacket.crc(cipherText) != checksum) {
                cipherText = null;
            }
        } catch (RuntimeException e) {
            cipherText = null;
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getChecksum() {
        return checksum;
    }
}
