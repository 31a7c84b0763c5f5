/*
 * Wraps the native aesEncrypt, aesDecrypt and rsaEncrypt calls in SecBoxNative into a packet-based
 * API, with helpers for Base64, hex, URL queries and maps. Encryption runs from encryptString or
 * the map and query helpers into encryptBytes and then encryptPacket, which draws a 16-byte IV,
 * calls the native code and serializes an EncryptedPacket. Decryption runs from decryptString,
 * decryptText or decryptToJson into decryptBytes and then decryptPacket. decryptPacket checks the
 * packet length, version and header through PacketReader before the native decryption. The public
 * methods with try blocks log each failure and rethrow it as a SecBoxCipherException, so one error
 * may be logged once per layer it passes through. The only shared state is the lazily created
 * singleton.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.codec.DigestUtil;
import com.vivo.secboxsdk.codec.LogUtil;
import com.vivo.secboxsdk.codec.QueryCodec;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtil;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketReader;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry no fields, so the shared instance from getInstance holds no per-call data;
 * everything a call needs lives in locals.
 */
public class SecBoxCipher {

    /**
     * Lazily assigned by getInstance and null until its first call.
     */
    private static SecBoxCipher instance = null;

    /**
     * base-64 后的加密内容
     *
     * @param plainText 加密前的内容
     * @param key 使用的加密key
     * @return base-64 后的加密内容
     * @throws SecBoxCipherException 异常
     */
    public String encryptString(String plainText, byte[] key) throws SecBoxCipherException {

        // The default-charset bytes of plainText are encrypted into a packet and then
        // Base64-encoded with the URL-safe, unpadded, unwrapped flags, so decryptString must run
        // under the same charset to round-trip. A null plainText throws NullPointerException here,
        // which ends in the Throwable branch as code -1000.
        try {
            byte[] cipherBytes = encryptBytes(plainText.getBytes(), key);
            return encodeBase64(cipherBytes);
        } catch (SecBoxCipherException se) {
            // Errors from encryptBytes already carry their own code; they are logged again here
            // and rethrown unchanged.
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 132),
                StringDecoder.decode(new byte[]{}, 74) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(
                new byte[]{}, 231), StringDecoder.decryptString(
                new byte[]{}, 226) + throwable.getMessage());
            // Any other failure, such as a runtime error from native code, is wrapped with code
            // -1000 and keeps the original as its cause.
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

    }

    /**
     * 加解密时访问C++方法返回的原始数据
     *
     * @param encryptedArray 要解密的原始数据内容
     * @param key 使用的解密key
     * @return 解密后的原始数据内容
     * byte[] 类型bytes
     * @throws SecBoxCipherException 异常
     */
    public byte[] decryptBytes(byte[] encryptedArray, byte[] key) throws SecBoxCipherException {
        // A thin guard around decryptPacket: its coded exceptions (-1, -20, -21, -23) pass through
        // after logging, and any other throwable becomes code -1000.
        try {
            return decryptPacket(encryptedArray, key);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 155),
                StringDecoder.decode(new byte[]{}, 14) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 48),
                StringDecoder.decryptString(new byte[]{}, 89) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }
    }

    /**
     * 对普通String类型的加密内容先进行base-64解密，并使用默认方式转为String类型内容
     *
     * @param cipherText 经过加密的，并且进行过 base-64 编码的String
     * @param key 使用的解密key
     * @return 解密后的原始内容
     * @throws SecBoxCipherException 异常
     */
    public String decryptString(String cipherText, byte[] key) throws SecBoxCipherException {


        try {
            // The order matters: the text is first Base64-decoded with the same flags
            // encryptString uses, and only the resulting packet bytes go to decryptBytes. Invalid
            // Base64 therefore fails with code -17 before any decryption starts.
            byte[] fromBase64 = baseDecodeChecked(cipherText);
            byte[] array = decryptBytes(fromBase64, key);
            // Uses the platform default charset, mirroring plainText.getBytes() in encryptString.
            return new String(array);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 211),
                StringDecoder.decode(new byte[]{}, 79) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 57),
                StringDecoder.decryptString(new byte[]{}, 83) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

    }

    /**
     * 生成随机内容
     *
     * @param size 随机内容的长度，必须大于 0
     * @return 随机内容
     * @throws SecBoxCipherException 异常
     */
    public byte[] randomBytes(int size) throws SecBoxCipherException {
        // Zero and negative sizes are rejected with code -2 rather than returning an empty array.
        if (size <= 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 165) + size,
                    -2);
        }

        // Creates a fresh SecureRandom on each call; generateKey and encryptPacket both ask for 16
        // bytes here.
        SecureRandom random = new SecureRandom();
        final byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    /**
     * 把原始数据编码为字符串
     *
     * @param bytes 需要编码的原始数据
     * @return 编码后的字符串
     * @throws SecBoxCipherException 异常
     */

    public String encodeBytes(byte[] bytes) throws SecBoxCipherException {
        try {
            // The string comes from DigestUtil.toHex via base64Checked, not from the Base64 class.
            return base64Checked(bytes);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decryptString(
                new byte[]{}, 130) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(
                new byte[]{}, 208) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable, -1000);
        }
    }

    /**
     * 把 原始数据转为 base-64 编码数据
     *
     * @param bytes 原始byte数组
     * @return base-64 编码数据
     * @throws SecBoxCipherException 异常
     */
    public String encodeBase64(byte[] bytes) throws SecBoxCipherException {

        try {
            // Null or empty input is refused with code -1 rather than giving an empty string.
            if (DigestUtil.isEmptyBytes(bytes)) {
                throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 117),
                        -1);
            }
            // The three flags are distinct bits, so adding them equals OR-ing them: the URL-safe
            // alphabet ('-' and '_'), no trailing '=' and no line breaks. For example, 5 input
            // bytes hold 40 bits and encode to 7 characters instead of the padded 8.
            return Base64.encodeToString(bytes, Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 57),
                    StringDecoder.decryptString(new byte[]{}, 160) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 237),
                    StringDecoder.decode(new byte[]{}, 169) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                    -1000);
        }
    }

    /**
     * 把 base-64 编码数据转为 原始数据
     *
     * @param base64Text base-64 编码数据
     * @return 原始bytes
     * @throws SecBoxCipherException 异常
     */
    public byte[] baseDecodeChecked(String base64Text) throws SecBoxCipherException {


        try {
            // Null or empty text gets code -1 before any decoding is tried.
            if (DigestUtil.isEmpty(base64Text)) {
                throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 34),
                        -1);
            }
            // Must use the same flags as encodeBase64 and formatEncrypted; Base64.decode rejects
            // malformed input with IllegalArgumentException.
            return Base64.decode(base64Text, Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 255),
                StringDecoder.decryptString(new byte[]{}, 159) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 51) + throwable.getMessage());
            // Decoding failures are reported with code -17 and a fixed message, and the original
            // throwable is not attached as the cause, unlike the -1000 wrappers elsewhere.
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 165),
                -17);
        }
    }

    /**
     * 返回 原始对象 转为 指定json 字符串
     * 固有的格式：
     * keys：获取并且排序
     * 内容集合：内容
     *
     * @param src 原始 Map
     * @param sort 是否排序
     * @return json 字符串，出错时返回空字符串
     */
    private String toJson(Map<String, String> src, boolean sort) {
        try {
            // Keys are copied into a list so they can be sorted without touching the source map.
            // With sort false the order is whatever keySet yields, which for a HashMap is
            // unspecified.
            List<String> keys = new ArrayList<String>(src.keySet());
            if (sort) {
                Collections.sort(keys);
            }
            JSONObject json = new JSONObject();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                // Only string values are written, so the result is a flat JSON object of string
                // pairs.
                json.put(key, src.get(key));
            }
            return json.toString();
        } catch (JSONException e) {
            // A JSONException, for example from a null key, is logged and the method then returns
            // an empty string instead of throwing.
            LogUtil.logErrorWithThrowable(StringDecoder.decryptString(new byte[]{},
                135), StringDecoder.decryptString(new byte[]{}, 227) + e.getMessage(), e);
        }
        return "";
    }

    /**
     * 加密 Bytes数组：随机生成iv，用AES加密数据，用RSA加密key，并写入packet
     *
     * @param bytes 需要加密的 Bytes数组
     * @param key 加密key
     * @return 经过加密后的Bytes数组
     * @throws SecBoxCipherException 异常
     */
    public byte[] encryptBytes(byte[] bytes, byte[] key)
        throws SecBoxCipherException {
        // This check runs outside the try, so an empty input or key fails with code -1 without
        // being logged by this method.
        if (DigestUtil.isEmptyBytes(bytes) || DigestUtil
            .isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                59), -1);
        }

        try {

            // SecBoxCipherException from randomBytes passes through the first catch below, and
            // native failures go through the second.
            return encryptPacket(bytes, key);
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 109),
                StringDecoder.decryptString(new byte[]{}, 82) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 43),
                StringDecoder.decode(new byte[]{}, 48) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

    }

    /**
     * 对普通对象进行加密。
     *
     * @param src 加密内容
     * @param key 使用的加密key
     * @return 返回加密后的 Map 结构
     * @throws SecBoxCipherException 异常
     */
    public Map<String, String> encryptParams(Map<String, String> src, byte[] key)
        throws SecBoxCipherException {
        // Returns a new map and leaves src unchanged; see encryptMapValues for its single-entry or
        // null result.
        return encryptMapValues(src, key);
    }

    /**
     * 对普通对象进行加密。
     *
     * @param src 加密内容
     * @param key 使用的加密key
     * @return 返回 bytes 通过对 Map加密 将其进行拼接
     * @throws SecBoxCipherException 异常
     */
    public byte[] encodeMapToBytes(Map<String, String> src, byte[] key)
        throws SecBoxCipherException {
        // The same check also exists in encryptMapValues, so an empty map fails with code -19
        // before any encryption.
        if (src == null || src.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 36),
                -19);
        }
        try {
            // When encryptParams returns its single-entry map, the loop runs once and takes the
            // last-element branch: key, a decoded separator, then the value, with no trailing
            // delimiter. With several entries, each non-last pair would be followed by a second
            // decoded delimiter.
            final Map<String, String> encrypted = encryptParams(src, key);
            final List<String> keys = new ArrayList<String>(encrypted.keySet());
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < keys.size(); i++) {
                String paramKey = keys.get(i);
                String value = encrypted.get(paramKey);
                if (i == keys.size() - 1) {
                    builder.append(paramKey).append(StringDecoder.decode(new byte[]{}, 254)).append(value);
                } else {
                    builder.append(paramKey).append(StringDecoder.decryptString(new byte[]{}, 137)).append(value)
                        .append(StringDecoder.decryptString(new byte[]{}, 40));
                }
            }
            // Default-charset bytes of the joined string.
            return builder.toString().getBytes();
        } catch (SecBoxCipherException se) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 77),
                StringDecoder.decode(new byte[]{}, 131) + se.getMessage());
            throw se;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 228),
                StringDecoder.decode(new byte[]{}, 247) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

    }

    /**
     * 对URL上的query字段内容进行加密
     *
     * @param query 要解析的原始数据内容
     * @param key 使用的加密key
     * @return 对URL上的query字段内容进行 "?"后拼接内容信息
     * @throws SecBoxCipherException 异常
     */
    public String encryptQuery(String query, byte[] key) throws SecBoxCipherException {
        // See formatEncrypted for how the prefix and the query are split and rebuilt.
        return formatEncrypted(query, key);
    }

    /**
     * 对普通对象进行加密。
     *
     * @param result 加密内容
     * @param key 使用的加密key
     * @return 加密结果的 json 字符串
     * @throws SecBoxCipherException 异常
     */
    public String decryptToJson(String result, byte[] key) throws SecBoxCipherException {
        // A null map means the packet decrypted to zero bytes; this method then logs and returns
        // null rather than an empty JSON object.
        Map<String, String> decryptedParams = decryptToMap(result, key);
        if (decryptedParams == null) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 211),
                StringDecoder.decryptString(new byte[]{}, 78));
            return null;
        }
        // Sorting is skipped because the map from decryptToMap holds a single entry, so key order
        // cannot differ.
        return toJson(decryptedParams, false);
    }

    /**
     * 对URL上的query字段内容进行加密
     *
     * @param src 关键内容
     * @param key 密钥
     * @return 加密后的信息
     * @throws SecBoxCipherException 加密异常
     */
    private String formatEncrypted(String src, byte[] key) throws SecBoxCipherException {
        // Null or empty input fails with code -1; the structural problems found below use code
        // -19.
        if (TextUtils.isEmpty(src)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                119), -1);
        }
        String resultStr = null;
        String formatParam = null;
        // The prefix is taken only when the text contains one decoded marker. split with limit 2
        // then cuts at the first match of a second decoded pattern, which String.split treats as a
        // regular expression. Everything after that first match stays in params[1], which is not
        // used here.
        if (!TextUtils.isEmpty(src) && src.contains(StringDecoder.decode(new byte[]{}, 245))) {
            String[] params = src.split(StringDecoder.decryptString(new byte[]{}, 175), 2);
            formatParam = params[0];
        }
        // A missing marker, or input that starts with the split match, leaves formatParam empty
        // and fails with code -19.
        if (TextUtils.isEmpty(formatParam)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 86), -19);
        }
        // The whole original string, prefix included, goes to QueryCodec.parse; a null or empty
        // result also fails with code -19.
        Map<String, String> params = QueryCodec.parse(src);
        if (params == null || params.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                29), -19);
        }
        try {
            // The parsed pairs are re-encoded by QueryCodec.encode, turned into bytes with a
            // decoded charset name and encrypted as one packet.
            String encrypted = QueryCodec.encode(params);
            byte[] cipherBytes = encryptBytes(encrypted.getBytes(StringDecoder.decryptString(new byte[]{},
                37)), key);
            String dataStr;
            if (cipherBytes == null || cipherBytes.length == 0) {
                // An empty cipher result gives an empty string, not the prefix alone.
                dataStr = "";
            } else {
                // The decoded format string receives two arguments: the prefix, then the URL-safe,
                // unpadded Base64 of the packet, matching the flags baseDecodeChecked expects.
                dataStr = String.format(StringDecoder.decryptString(new byte[]{},
                    155), formatParam, Base64.encodeToString(cipherBytes,
                    Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE));
            }
            resultStr = dataStr;

        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 212),
                StringDecoder.decode(new byte[]{}, 246) + e.getMessage());
            // An unknown charset name maps to code -26.
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 89) + e.getMessage());
            throw e;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 51),
                StringDecoder.decryptString(new byte[]{}, 40) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

        return resultStr;
    }

    /**
     * 加密字符串内容，并以 Map 形式返回
     *
     * @param result 加密内容
     * @param key 使用的加密key
     * @return 存储 String 类型的Map数据，加密结果为空时返回 null
     * @throws SecBoxCipherException 异常
     */
    private Map<String, String> decryptToMap(String result, byte[] key) throws SecBoxCipherException {
        // Null or empty text fails with code -19.
        if (TextUtils.isEmpty(result)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                192), -19);
        }

        HashMap<String, String> decryptedParams = null;
        try {
            // Base64 decoding runs first, then packet decryption, and each step logs and throws
            // its own coded exception.
            byte[] decrypt = decryptBytes(baseDecodeChecked(result), key);
            if (decrypt == null || decrypt.length == 0) {
                // Returns null rather than an empty map when decryption yields nothing;
                // decryptToJson relies on that null.
                return decryptedParams;
            }
            decryptedParams = new HashMap<String, String>();
            // The whole plaintext is stored as one UTF-8 string under a single decoded key and is
            // not parsed into separate fields.
            decryptedParams.put(StringDecoder.decode(new byte[]{}, 229), new String(decrypt, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 95),
                StringDecoder.decryptString(new byte[]{}, 83) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 208),
                StringDecoder.decode(new byte[]{}, 121) + e.getMessage());
            throw e;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 58),
                StringDecoder.decode(new byte[]{}, 54) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

        return decryptedParams;
    }


    /**
     * 通过对 Map内容加密，并生成新的Map对象 返回
     *
     * @param src 加密的内容数据
     * @param key 加密key
     * @return 返回加密完成的Map
     * @throws SecBoxCipherException 异常
     */
    private Map<String, String> encryptMapValues(Map<String, String> src, byte[] key)
        throws SecBoxCipherException {
        // Null or empty src fails with code -19.
        if (src == null || src.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                249), -19);
        }
        HashMap<String, String> encryptedParams = null;
        try {

            // QueryCodec.encode serializes all pairs into one string, which is turned into bytes
            // with a decoded charset name and encrypted as one packet, so the output does not keep
            // src's keys.
            byte[] encrypted = encryptBytes(QueryCodec.encode(src)
                .getBytes(StringDecoder.decode(new byte[]{}, 178)), key);

            if (encrypted == null || encrypted.length == 0) {
                // Returns null when encryption produced no bytes.
                return encryptedParams;
            }
            encryptedParams = new HashMap<String, String>();
            // Exactly one entry is added: a decoded key mapped to the packet in URL-safe,
            // unpadded, unwrapped Base64.
            encryptedParams.put(StringDecoder.decryptString(new byte[]{}, 44),
                Base64.encodeToString(encrypted, Base64.NO_PADDING + Base64.NO_WRAP + Base64.URL_SAFE));
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 13),
                StringDecoder.decryptString(new byte[]{}, 83) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 168),
                StringDecoder.decryptString(new byte[]{}, 64) + e.getMessage());
            throw e;
        } catch (Throwable throwable) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 98),
                StringDecoder.decryptString(new byte[]{}, 236) + throwable.getMessage());
            throw new SecBoxCipherException(throwable.getMessage(), throwable,
                -1000);
        }

        return encryptedParams;
    }

    /**
     * 校验原始数据非空后进行编码
     *
     * @param src 原始数据
     * @return 编码后的字符串
     */
    private String base64Checked(byte[] src) throws SecBoxCipherException {


        // Null or empty input fails with code -1.
        if (DigestUtil.isEmptyBytes(src)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 231),
                -1);
        }
        // Returns hex text from DigestUtil, not Base64.
        return DigestUtil.toHex(src);
    }

    /**
     * 解析packet，校验版本与头信息，并用AES解密其中的数据
     *
     * @param src 加密后的packet数据
     * @param key 解密key
     * @return 解密后的原始数据
     */
    private byte[] decryptPacket(byte[] src, byte[] key) throws SecBoxCipherException {


        // Runs before any parsing, so an empty packet or key fails with code -1.
        if (DigestUtil.isEmptyBytes(src) || DigestUtil
            .isEmptyBytes(key)) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{},
                123), -1);
        }

        byte[] versionBytes = new byte[2];
        // Twelve bytes is the least needed to read the two version bytes; an 11-byte packet would
        // make the copy at offset 10 run past the end, so it fails with code -20 instead.
        if (src.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 186),
                -20);
        }
        // the packet version is stored in bytes 10..11
        System.arraycopy(src, 10, versionBytes, 0, 2);
        int packetVersion = ByteUtil.toInt(versionBytes);

        // Only packets whose version field converts to 500 are accepted; any other value fails
        // with code -21 and puts that number in the message.
        if (packetVersion != 500) {
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 250)
                + packetVersion + StringDecoder.decryptString(new byte[]{}, 215), -21);
        }
        // PacketReader parses the full packet. A missing header or an empty label counts as
        // malformed (code -20), and missing cipher text gives code -23.
        final PacketReader buff = new PacketReader(src);
        final CryptoHeader crypt = buff.getHeader();
        if (crypt == null) {
            LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decode(
                new byte[]{}, 185));
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 78),
                -20);
        }
        String header = crypt.getLabel();
        if (TextUtils.isEmpty(header)) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 225),
                StringDecoder.decryptString(new byte[]{}, 20));
            throw new SecBoxCipherException(StringDecoder.decryptString(new byte[]{}, 210),
                -20);
        }

        byte[] cipher = buff.getCipherText();
        if (cipher == null) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 73),
                StringDecoder.decode(new byte[]{}, 73));
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 192),
                -23);
        }
        // The rebuilt packet copies every field PacketReader parsed, but only its cipher text and
        // IV feed the native call below.
        EncryptedPacket left = new EncryptedPacket(header,
            crypt.getVersion(), crypt.getType(), cipher, buff.getIv(), buff.getEncryptedKey());
        left.setFlags(buff.getFlags());
        left.setTimestamp(buff.getTimestamp());
        left.setChecksum(buff.getChecksum());
        // Decrypts with the caller's key, not with the encrypted key stored in the packet.
        final byte[] bs = SecBoxNative.aesDecrypt(left.getCipherText(), key, left.getIv());

        return bs;
    }

    /**
     * 实施逻辑： 生成随机 iv，使用 aes 加密数据，并对 aes 的 key 做 rsa 加密，把产生的以上数据写入packet
     *
     * @param src 装箱数据
     * @param key 加密的密钥key
     * @return 返回 byte[] 加密版
     * @throws SecBoxCipherException 异常
     */
    private byte[] encryptPacket(byte[] src, byte[] key) throws SecBoxCipherException {
        // A new 16-byte IV on each call, so encrypting the same input twice gives different cipher
        // text.
        byte[] iv = randomBytes(16);
        byte[] cipher = SecBoxNative.aesEncrypt(src, key, iv);
        // The key itself is also passed to SecBoxNative.rsaEncrypt, and the result is stored in
        // the packet next to the cipher text and IV.
        byte[] encryptKey = SecBoxNative.rsaEncrypt(key);
        // The packet label comes from a decoded string, and version 1 and type 19 are passed to
        // the constructor.
        EncryptedPacket packet = new EncryptedPacket(StringDecoder.decryptString(new byte[]{},
            169), 1, 19, cipher, iv, encryptKey);
        return packet.toBytes();
    }

    /**
     * 返回当前的版本号
     *
     * @return 返回当前的版本号
     */
    public static int getVersion() {
        // A constant 1 that uses no instance state.
        return 1;
    }

    /**
     * 生成随机key
     *
     * @return 16 字节的随机key
     * @throws SecBoxCipherException 异常
     */
    public byte[] generateKey() throws SecBoxCipherException {
        // 16 random bytes, the same length as the IV drawn in encryptPacket.
        return randomBytes(16);
    }

    /**
     * 返回该SDK固定的label
     *
     * @return 返回该SDK固定的label
     */
    public static String getLabel() {
        // Decoded again on every call rather than cached.
        return StringDecoder.decode(new byte[]{}, 227);
    }

    /**
     * 防止非安全单例模式的重复无用的操作
     * 通过软单例 双重检测的机制 同一个类对象仅初始化一个单例
     *
     * @return 返回单例
     */
    public static SecBoxCipher getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops a thread that waited there from creating another instance.
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }
        return instance;
    }

    /**
     * 转调 decryptString 的解密方法
     *
     * @param cipherText 经过加密并进行过 base-64 编码的字符串
     * @param key 秘钥
     * @return 解密后的字符串
     * @throws SecBoxCipherException 加解密异常
     */
    public String decryptText(String cipherText, byte[] key) throws SecBoxCipherException {
        // Gives the same result and exceptions as decryptString.
        return decryptString(cipherText, key);
    }

}
