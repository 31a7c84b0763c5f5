/*
 * Turns a string into the lowercase hex text of its message digest. The string's bytes go through
 * a MessageDigest whose algorithm name is decoded at run time. Each digest byte then becomes two
 * characters looked up in a sixteen-entry table.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.ads.strings.StringDecryptor;

/**
 * Assorted utilities for creating message digests.
 */
public class DigestUtils {
    
    public final static String hexDigest(final String toDigest) throws NoSuchAlgorithmException {
        final char[] hexDigits = new char[] {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46,};
        String result = "";
        try {
            // 将字符串转换成byte数组
            final byte[] stringBytes = toDigest.getBytes();
            final byte[] algorithmBytes = new byte[] {0x70, 0x75, 0x4c, 0x58, 0xa,};
            // 获取md对象
            final MessageDigest md = MessageDigest.getInstance(StringDecryptor.decryptString(algorithmBytes, 0xeb));
            md.update(stringBytes);
            // digest运算之后 会自动调用reset() 
            final byte[] mdbytes = md.digest();
            
            // convert the byte to hex format
            // 将byte类型转为hex类型
            int digestLength = mdbytes.length;
            // Each digest byte yields exactly two characters, so a 16-byte digest gives 32
            // characters.
            final char[] hexChars = new char[digestLength * 2];
            int charIndex = 0;
            for (int i = 0; i < mdbytes.length; i++) {
                final byte b = mdbytes[i];
                // The high nibble comes first. Masking with 0xf after the shift keeps the index in
                // 0..15 even for negative bytes; for example, byte -1 gives index 15 for both
                // characters.
                hexChars[charIndex++] = hexDigits[b >>> 4 & 0xf];
                hexChars[charIndex++] = hexDigits[b & 0xf];
            }
            result = new String(hexChars).toLowerCase();
        } catch (Exception ex) {
            throw ex;
        }
        
        return result;
    }
}
