/*
 * Encrypts and decrypts text with AES using a key string. encrypt and decrypt build a 16-byte key
 * with makeKeyBytes, reuse those same bytes as the IV, and return null on any failure.
 * encryptBase64 and decryptBase64 add Base64 text conversion on top and turn failure into an empty
 * string.
 */
package app.ads.task.util;

import android.text.TextUtils;
import android.util.Base64;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static Charset charset = Charset.forName(StringDecoder.decodeString(new byte[]{}, 74));

    static {
        // Decoded at class load; the results are not used.
        StringDecryptor.decryptString(new byte[]{}, 53);
        StringDecryptor.decryptString(new byte[]{}, 96);
    }

    public static String decryptBase64(String base64, String key) {
        String decryptStr = "";
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        try {
            // Flag 2 is Base64.NO_WRAP, matching encryptBase64, so the text carries no line
            // breaks.
            byte[] input = Base64.decode(base64.getBytes(), 2);
            if (input != null) {
                byte[] decrypt = decrypt(input, key);
                if (decrypt != null) {
                    // The plaintext bytes become a String with the platform default charset, not
                    // with the charset field that encrypt uses.
                    decryptStr = new String(decrypt);
                }
            }
        } catch (Exception e) {
        }
        return decryptStr;
    }

    public static String encryptBase64(String textNumber, String key) {
        byte[] input = encrypt(textNumber, key);
        if (input != null) {
            return new String(Base64.encode(input, 2));
        }
        return "";
    }

    // Truncates or pads the key with '0' to 16 bytes.
    public static byte[] makeKeyBytes(String key) {
        // Example: key "abc" gives the bytes a, b, c followed by thirteen '0' bytes, and a 20-byte
        // key keeps only its first 16.
        int keySize = 16;
        byte[] keyByte = key.getBytes(charset);
        byte[] byteArray = new byte[keySize];
        for (int i = 0; i < keySize; i++) {
            if (keyByte.length > i) {
                byteArray[i] = keyByte[i];
            } else {
                byteArray[i] = 48;
            }
        }
        return byteArray;
    }

    public static byte[] encrypt(String input, String key) {
        try {
            byte[] keyByte = makeKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyByte, StringDecoder.decodeString(new byte[]{}, 212));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 98));
            // Mode 1 is Cipher.ENCRYPT_MODE. The key bytes double as the IV, so decrypt must
            // rebuild the same IV from the same key string.
            cipher.init(1, skeySpec, new IvParameterSpec(keyByte));
            return cipher.doFinal(input.getBytes(charset));
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static byte[] decrypt(byte[] input, String key) {
        try {
            byte[] keyByte = makeKeyBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(keyByte, StringDecryptor.decryptString(new byte[]{}, 213));
            Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 110));
            // Mode 2 is Cipher.DECRYPT_MODE. A wrong key or damaged input makes doFinal throw,
            // which the catch turns into null.
            cipher.init(2, skeySpec, new IvParameterSpec(keyByte));
            return cipher.doFinal(input);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
