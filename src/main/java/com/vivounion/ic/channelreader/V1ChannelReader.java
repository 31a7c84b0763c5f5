/*
 * Locates the zip end-of-central-directory record by scanning backward from the file's end and
 * returns its trailing comment as the channel.
 */
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads the channel written as the APK's zip comment (v1 signed APKs). */
public class V1ChannelReader {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private V1ChannelReader() {
    }

    /** The zip comment, or null when the end record is not found. */
    static String readComment(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            // The record is 22 bytes plus a comment of at most 65535 bytes, so only that tail is
            // searched; a 1,000,000-byte file is scanned from 999,978 down to 934,443.
            long min = Math.max(0, length - EOCD_SIZE - 0xffff);
            for (long pos = length - EOCD_SIZE; pos >= min; pos--) {
                file.seek(pos);
                // Zip fields are little-endian while readInt is big-endian, hence the byte
                // reversal.
                if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                    file.seek(pos + 20);
                    int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
                    // A matching signature is accepted only if its record plus the stated comment
                    // length ends exactly at the file's end, which rejects matches inside comment
                    // bytes.
                    if (pos + EOCD_SIZE + commentLength != length) {
                        continue;
                    }
                    byte[] comment = new byte[commentLength];
                    file.readFully(comment);
                    return new String(comment, StandardCharsets.UTF_8).trim();
                }
            }
        }
        return null;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try {
            String comment = readComment(apk);
            // A null or empty comment still builds a ChannalInfo, carrying an exception that marks
            // it as no channel.
            return new ChannalInfo(comment, comment == null || comment.isEmpty() ? new Exception("no channel comment") : null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
