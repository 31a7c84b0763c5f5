/*
 * Finds the ZIP end-of-central-directory record and follows its central-directory offset to the
 * signing-block footer just before it. It then scans that block's length-prefixed id-value pairs
 * for the channel id. readValue returns null on any layout it can't follow, and readChannl wraps
 * either the value or the thrown exception in a ChannalInfo.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads the channel kept as an id-value pair in the APK signing block (v2 signed APKs). */
public class V2ChannelReader {
    /** The id of the channel pair in the signing block ("CHNL"). */
    static final int CHANNEL_BLOCK_ID = 0x43484e4c;
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;

    private V2ChannelReader() {
    }

    /** The channel pair's value, or null when the APK has no signing block or no such pair. */
    static String readValue(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            long eocd = -1;
            // The scan runs backwards because the record is at least 22 bytes and may be followed
            // by a comment of up to 0xffff bytes, so the first match from the end wins.
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
                file.seek(pos);
                // readInt reads big-endian, so the bytes are reversed to compare against a
                // little-endian signature.
                if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            // Offset 16 of the record holds where the central directory starts, and the mask keeps
            // that value unsigned.
            long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            if (centralDir < 24) {
                return null;
            }
            ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(centralDir - 24);
            file.readFully(footer.array());
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // The stored size excludes its own leading 8-byte field. With the central directory at
            // 1000 and a size of 200, the block starts at 792 and its pairs span 800 to 976, which
            // is blockSize - 24 bytes ending at the 24-byte footer.
            long start = centralDir - blockSize - 8;
            if (start < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            ByteBuffer block = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
            file.seek(start + 8);
            file.readFully(block.array());
            while (block.remaining() >= 12) {
                long pairSize = block.getLong();
                int id = block.getInt();
                // Each pair's length counts its 4-byte id, so a length of 12 leaves 8 value bytes.
                // Pairs with other ids are skipped by that many bytes.
                int valueSize = (int) pairSize - 4;
                if (valueSize < 0 || valueSize > block.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueSize];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8).trim();
                }
                block.position(block.position() + valueSize);
            }
        }
        return null;
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        try {
            String value = readValue(apk);
            // The value is trimmed in readValue, so a whitespace-only channel also comes back
            // paired with an exception.
            return new ChannalInfo(value, value == null || value.isEmpty() ? new Exception("no channel block") : null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
