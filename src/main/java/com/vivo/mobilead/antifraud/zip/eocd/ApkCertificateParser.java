/*
 * Finds the APK Signing Block by following the ZIP end-of-central-directory record to the central
 * directory. It checks the block's footer and scans its id-value pairs for the v2 scheme entry.
 * parseCertificates then walks that entry's length-prefixed signers and turns each signer's DER
 * certificates into X509 objects. Call findSigningBlock first, since parseCertificates reads only
 * the buffer it returns. All values are little-endian, and malformed lengths throw IOException.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signer certificates of an APK from its v2 signing block (the block before the central directory). */
public class ApkCertificateParser {
    /**
     * The two halves of the 16-byte block magic, read as little-endian longs. The low half comes
     * first in the file.
     */
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final int V2_BLOCK_ID = 0x7109871a;
    /**
     * Size of the smallest EOCD record: 22 bytes with an empty comment.
     */
    private static final int EOCD_MIN = 22;

    /** The certificate chains of every signer. */
    public static class ApkCertificatePair {
        /**
         * Holds one chain per signer, in block order. Within a chain, certificates keep their
         * stored order.
         */
        public X509Certificate[][] certificates;
    }

    /** The v2 signature scheme block of the APK (its value bytes). */
    public static ByteBuffer findSigningBlock(RandomAccessFile apk) throws IOException {
        long cdOffset = centralDirOffset(apk);
        // Before the central directory the block needs at least its 8-byte leading size and its
        // 24-byte footer, hence 32.
        if (cdOffset < 32) {
            throw new IOException("no signing block");
        }
        ByteBuffer footer = read(apk, cdOffset - 24, 24);
        // The footer holds the block size, which excludes the leading size field, followed by the
        // magic.
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new IOException("no signing block");
        }
        // Example: with the central directory at 10000 and a block size of 4096, the block starts
        // at 5896. Its pairs are read from 5904 for 4072 bytes and end at 9976, just before the
        // footer.
        long start = cdOffset - blockSize - 8;
        if (start < 0 || blockSize > Integer.MAX_VALUE) {
            throw new IOException("bad signing block");
        }
        ByteBuffer block = read(apk, start + 8, (int) (blockSize - 24));
        // Each pair has an 8-byte length covering the 4-byte id plus the value, so at least 12
        // bytes are needed to read a header.
        while (block.remaining() >= 12) {
            long len = block.getLong();
            int id = block.getInt();
            int valueLen = (int) len - 4;
            // A length that does not fit ends the scan, which then reports no v2 block.
            if (valueLen < 0 || valueLen > block.remaining()) {
                break;
            }
            if (id == V2_BLOCK_ID) {
                // slice() starts at the value but resets byte order to big-endian, hence the order
                // call.
                ByteBuffer value = block.slice();
                value.limit(valueLen);
                return value.order(ByteOrder.LITTLE_ENDIAN);
            }
            block.position(block.position() + valueLen);
        }
        throw new IOException("no v2 block");
    }

    public static ApkCertificatePair parseCertificates(RandomAccessFile apk, ByteBuffer block) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The v2 value is a length-prefixed list of signers. Each signer starts with its
        // length-prefixed signed data, whose first part holds the digests (skipped here) and whose
        // second part is the certificate list.
        ByteBuffer signers = prefixed(block);
        List<X509Certificate[]> result = new ArrayList<>();
        while (signers.hasRemaining()) {
            // prefixed moves signers past the whole signer, so the signatures and public key that
            // follow the signed data are skipped without parsing.
            ByteBuffer signer = prefixed(signers);
            ByteBuffer signedData = prefixed(signer);
            prefixed(signedData);
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = prefixed(certs);
                byte[] bytes = new byte[cert.remaining()];
                cert.get(bytes);
                // A bad certificate throws from generateCertificate and ends the whole parse.
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes)));
            }
            result.add(chain.toArray(new X509Certificate[0]));
        }
        ApkCertificatePair pair = new ApkCertificatePair();
        pair.certificates = result.toArray(new X509Certificate[0][]);
        return pair;
    }

    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        // Reads a 4-byte little-endian length. Values of 2^31 and above appear negative and are
        // rejected along with lengths that are too long. Example: bytes 05 00 00 00 followed by
        // five more give a 5-byte slice and leave source 9 bytes further on.
        int len = source.getInt();
        if (len < 0 || len > source.remaining()) {
            throw new IOException("bad length");
        }
        ByteBuffer slice = source.slice();
        slice.limit(len);
        slice.order(ByteOrder.LITTLE_ENDIAN);
        source.position(source.position() + len);
        return slice;
    }

    private static long centralDirOffset(RandomAccessFile apk) throws IOException {
        long size = apk.length();
        // The EOCD record sits within the last 22 + 65535 bytes, since its comment is at most
        // 65535 bytes long. Smaller files are read whole.
        int maxBack = (int) Math.min(size, EOCD_MIN + 0xffff);
        ByteBuffer tail = read(apk, size - maxBack, maxBack);
        // Scans backwards from the last place a record can start, so the match nearest the end of
        // the file wins. A file under 22 bytes runs no iteration and throws.
        for (int i = maxBack - EOCD_MIN; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                ByteBuffer eocd = tail.duplicate().order(ByteOrder.LITTLE_ENDIAN);
                eocd.position(i);
                // Hands the locator a little-endian buffer that starts at the record's signature.
                // slice resets the byte order, so it is set again.
                return EocdLocator.readCentralDirOffset(eocd.slice().order(ByteOrder.LITTLE_ENDIAN));
            }
        }
        throw new IOException("no EOCD");
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int len) throws IOException {
        byte[] buf = new byte[len];
        apk.seek(offset);
        // readFully throws EOFException when the file is shorter than offset plus len.
        apk.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
    }
}
