/*
 * Stream and file helpers that never throw: copyToFile and digest report failure as false or null
 * and close what they open, while delete removes a whole tree recursively.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File helpers of the plugin loader and the update download. */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Close errors are swallowed so cleanup in finally blocks cannot mask the real result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    /** Writes the stream to the file (appending or not) and closes the stream. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        if (in == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are made first; if that fails, the FileOutputStream
            // constructor throws and the copy returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1; with append true the bytes go after the
            // existing content.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed", e);
            return false;
        } finally {
            closeQuietly(out);
            // The input is closed on success and failure alike, so callers must not reuse it.
            closeQuietly(in);
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go before the directory itself, since a non-empty directory cannot be deleted;
        // listFiles is null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Hex digest of a file with the named algorithm (MD5 when the name is empty or unknown). */
    public static String digest(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md;
            // getInstance throws for a null or unknown name, which switches to MD5.
            try {
                md = MessageDigest.getInstance(algorithm);
            } catch (Exception e) {
                md = MessageDigest.getInstance("MD5");
            }
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Two lowercase hex digits per byte, so a 16-byte MD5 gives 32 characters; masking
                // with 0xff keeps negative bytes from sign-extending.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
