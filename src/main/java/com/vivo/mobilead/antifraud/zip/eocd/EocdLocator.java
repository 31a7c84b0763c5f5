/*
 * Finds a ZIP file's end-of-central-directory record by reading the file's tail and scanning
 * backwards for the record signature. locateEocd first reads a 22-byte tail, which fits only an
 * archive with no comment, then widens to the longest comment a 16-bit length allows. The returned
 * pair holds a little-endian slice starting at the record and the record's absolute file offset.
 * hasZip64Locator then uses that offset to test for a ZIP64 locator just before the record. The
 * two readers take offsets relative to the buffer's position, so the slice can be passed to them
 * as-is.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.ads.strings.StringDecryptor;

public final class EocdLocator {
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int VIVO_EOCD_SIGNATURE = 0x06054b50;
    /**
     * Size of the record without its comment: signature, counts, sizes, offset and the 2-byte
     * comment length.
     */
    private static final int VIVO_EOCD_NON_ZIP64_LEN = 22;

    /**
     * 65535, the largest value the unsigned 16-bit comment-length field can hold.
     */
    private static final int MAX_COMMENT_LENGTH = (1 << 16) - 1;

    private static final int ZIP64_LOCATOR_SIZE = 20;
    /**
     * Written in big-endian order because RandomAccessFile.readInt reads big-endian, so the
     * on-disk bytes 50 4b 06 07 compare equal.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    /**
     * The 32-bit field is masked to an unsigned long, so the range is 0 to 4294967295.
     */
    public static long readCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    public static long readCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }

    /**
     * Returns null for files shorter than the record or when neither pass finds one; the cheap
     * 22-byte pass covers the common no-comment case.
     */
    public static Pair<ByteBuffer, Long> locateEocd(RandomAccessFile file) throws IOException {
        if (file.length() < VIVO_EOCD_NON_ZIP64_LEN) {
            return null;
        }

        Pair<ByteBuffer, Long> result = searchEocd(file, 0);
        if (result != null) {
            return result;
        }


        return searchEocd(file, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH)) {
            throw  new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 187) + maxCommentSize);
        }

        long fileSize = file.length();
        if (fileSize < VIVO_EOCD_NON_ZIP64_LEN) {
            return null;
        }

        // For example, a 100-byte file gives min(65535, 78) = 78, so the buffer is 100 bytes and
        // covers the whole file from offset 0.
        int maxEocdSize = VIVO_EOCD_NON_ZIP64_LEN + (int) Math.min(maxCommentSize, fileSize - VIVO_EOCD_NON_ZIP64_LEN);
        ByteBuffer eocdBuf = ByteBuffer.allocate(maxEocdSize);
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdBufFilePosition = fileSize - eocdBuf.capacity();
        // Moves the file pointer, so other users of the same RandomAccessFile see it changed.
        file.seek(eocdBufFilePosition);
        file.readFully(eocdBuf.array(), eocdBuf.arrayOffset(), eocdBuf.capacity());
        int eocdOffsetInBuf = findEocdOffset(eocdBuf);
        if (eocdOffsetInBuf == -1) {
            return null;
        }

        ((Buffer) eocdBuf).position(eocdOffsetInBuf);
        ByteBuffer eocd = eocdBuf.slice();
        // A slice starts out big-endian regardless of its source, so the order must be set again
        // for the readers' little-endian check to pass.
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, eocdBufFilePosition + eocdOffsetInBuf);
    }


    /**
     * eocdOffset must be the absolute record offset from locateEocd; the seek also moves the file
     * pointer.
     */
    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorStart = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorStart < 0) {
            return false;
        }

        file.seek(locatorStart);
        return file.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }


    private static int findEocdOffset(ByteBuffer eocdBuf) {
        checkLittleEndian(eocdBuf);

        int eocdBufSize = eocdBuf.capacity();
        if (eocdBufSize < VIVO_EOCD_NON_ZIP64_LEN) {
            return -1;
        }

        // Scan backwards for a record whose comment length matches its distance to the end of the buffer.
        int maxCommentLength = Math.min(eocdBufSize - VIVO_EOCD_NON_ZIP64_LEN, MAX_COMMENT_LENGTH);
        for (int expectedCommentLength = 0;
             expectedCommentLength <= maxCommentLength;
             expectedCommentLength++) {
            // Comment length 0 tests the latest possible position first. For example, with a
            // 30-byte buffer and an 8-byte comment, offsets 8 down to 0 are tried, and offset 0 is
            // accepted only if its length field reads 8.
            int eocdOffset = eocdBufSize - VIVO_EOCD_NON_ZIP64_LEN - expectedCommentLength;
            if (eocdBuf.getInt(eocdOffset) == VIVO_EOCD_SIGNATURE) {
                int actualCommentLength =
                        readUnsignedShort(eocdBuf, eocdOffset + COMMENT_LENGTH_OFFSET);
                if (actualCommentLength == expectedCommentLength) {
                    return eocdOffset;
                }
            }
        }

        return -1;
    }

    /**
     * Needed because getInt and getShort decode using the buffer's own byte order.
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, 201));
        }
    }

    /**
     * Masking makes the value unsigned, so a stored 0xFFFF reads as 65535 rather than -1.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

}
