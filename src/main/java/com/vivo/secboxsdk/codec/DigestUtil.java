/*
 * Hashes files and byte arrays with MessageDigest and renders the digest through toHex as an
 * uppercase hex string, two characters per byte. It also checks for null or empty input and splits
 * the text description of this class's loader into entries. hashFile reads the file in buffered
 * chunks into the digester and closes the stream on every path. It returns "" when the path is not
 * a regular file or any Exception occurs. hashBytes likewise returns "" on failure. Failures are
 * logged through LogUtil rather than thrown; only non-Exception throwables escape hashFile, after
 * the stream is closed.
 */
package com.vivo.secboxsdk.codec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 摘要工具类.
 *
 */
public class DigestUtil {

    /**
     * Splits the description of this class's loader into entries; null if there is none.
     */
    public static String[] getClassPathEntries() {
        // Despite the variable name, this is the loader of DigestUtil itself; a null loader yields
        // null.
        ClassLoader systemClassLoader = DigestUtil.class.getClassLoader();
        if (systemClassLoader == null) {
            return null;
        }

        String loaderDescription = systemClassLoader.toString();
        // Entries begin at the first occurrence of the marker text; everything before it in the
        // description is dropped, and a missing marker yields null.
        int start = loaderDescription.indexOf(StringDecoder.decode(new byte[]{}, 49));
        if (start == -1) {
            return null;
        }

        String sep = StringDecoder.decode(new byte[]{}, 1);

        // Two substrings are stripped before splitting, the second through regex replaceAll. split
        // also treats sep as a regex.
        String[] list = loaderDescription.substring(start).replace(StringDecoder.decode(new byte[]{}, 141), "").replaceAll(StringDecoder.decode(new byte[]{}, 23), "").split(sep);

        return list;
    }

    public static boolean isEmptyBytes(byte[] in) {
        return in == null || in.length == 0;
    }

    /**
     * buffer must not be null; a zero-length array yields "".
     */
    public static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        String byteHex = null;

        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so toHexString gives
            // "ff" rather than "ffffffff".
            byteHex = Integer.toHexString(buffer[i] & 0xff);
            // Values below 16 give a single digit, for example 0x0a gives "a", so the decoded
            // prefix is appended before it.
            if (byteHex.length() == 1) {
                sb.append(StringDecoder.decode(new byte[]{}, 240));
            }
            sb.append(byteHex);
        }

        return sb.toString().toUpperCase();
    }

    /**
     * 计算文件的摘要值.
     *
     * @param file 文件
     * @return String 文件摘要
     */
    public static String hashFile(File file) {
        MessageDigest digester = null;
        // Directories and missing paths return "" before any digest or stream is created.
        if (!file.isFile()) {
            return "";
        }

        byte[] buffer = new byte[20 * 1024];
        FileInputStream in = null;
        try {
            try {
                digester = MessageDigest.getInstance(StringDecryptor.decryptString(new byte[]{}, 235));
                in = new FileInputStream(file);

                int len = 0;
                // read returns the number of bytes filled, or -1 at end of file, so only the first
                // len bytes of each chunk are fed to the digester.
                while ((len = in.read(buffer)) != -1) {
                    digester.update(buffer, 0, len);
                }

            } catch (Exception e) {
                // Any Exception from choosing the algorithm, opening or reading lands here: the
                // stream is closed if it was opened and "" is returned.
                LogUtil.logErrorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 247) + e.getMessage(), e);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        LogUtil.logErrorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 186) + closeError.getMessage(), closeError);
                    }
                }
                return "";
            }
        } catch (Throwable t) {
            // Reached only by throwables the inner catch lets through, such as Errors; the stream
            // is closed before the throwable is rethrown unchanged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    LogUtil.logErrorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 200), StringDecryptor.decryptString(new byte[]{}, 252) + closeError.getMessage(), closeError);
                }
            }
            throw t;
        }

        try {
            // On the success path the stream is closed here; a close failure is only logged, and
            // the digest is still returned.
            in.close();
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 86) + e.getMessage(), e);
        }

        return toHex(digester.digest());
    }

    /**
     * 计算摘要值.
     *
     * @param bytes 字节数组
     * @return String 数组摘要
     */
    public static String hashBytes(byte[] bytes) {
        String hash = "";
        MessageDigest digester = null;

        try {
            // A null bytes argument fails inside update and is handled by the Exception branch,
            // leaving hash as "".
            digester = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 6));
            digester.update(bytes);
            hash = toHex(digester.digest());

        } catch (NoSuchAlgorithmException e) {
            LogUtil.logErrorWithThrowable(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 246) + e.getMessage(), e);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 200) + e.getMessage(), e);
        }

        return hash;
    }

    /**
     * 判断字符串是否为空，为空返回TRUE.
     *
     * @param text 字符串
     * @return boolean true null false not null
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
