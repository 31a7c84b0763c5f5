/*
 * Collects facts about the running app from the context held in AppContextHolder: target SDK,
 * debuggable flag, package name, version name and signing certificates. getSignatureInfo builds a
 * map holding the APK path, the hash code of the first certificate parsed from the APK file's
 * signing block and, on API 28 and later, the hash codes of the signers that PackageManager
 * reports. Failures are written under ERROR_KEY instead of being thrown. Public methods return 0,
 * "" or null when no context has been set, so the holder must be filled before real values appear.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.zip.eocd.ApkCertificateParser;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 签名工具类
 */
public final class SignatureUtils {

    /**
     * Map keys decoded once at class load. Because a HashMap put replaces the old value, a later
     * error under ERROR_KEY overwrites an earlier one, so only the last error survives.
     */
    private static final String ERROR_KEY = StringUtils.decode(StringDecoder.decode(new byte[]{}, 227));
    private static final String SIGNATURE_HASH_KEY = StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 17));
    private static final String PATH_KEY = StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 248));
    private static final String SIGNATURES_KEY = StringUtils.decode(StringDecoder.decode(new byte[]{}, 158));

    /**
     * 获取应用的目标SDK版本
     */
    public static int getTargetSdkVersion() {
        Context context = AppContextHolder.context;
        if (context == null) {
            // With no context, 0 is returned rather than a real SDK level.
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 获取x509证书的subjectDn
     */
    public static String getSubjectDn(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            // The signature's bytes are fetched by a reflective call and parsed as a certificate.
            // Any failure, such as an object of the wrong type, null bytes or a parse error, is
            // swallowed and ends in "".
            byte[] sigBytes = (byte[]) ReflectUtil.invoke(signature,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 216)));
            CertificateFactory certFactory = CertificateFactory
                    .getInstance(StringDecoder
                            .decode(new byte[]{}, 85));
            InputStream in = new ByteArrayInputStream(sigBytes);
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(in);
            return cert.getSubjectDN().toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取该apk的签名信息
     */
    private static void putApkSignatures(Map<String, Object> map) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // signingInfo exists only from API 28, so older releases add no SIGNATURES_KEY entry.
            // Only NameNotFoundException is caught here; other exceptions reach the caller.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> sigList = new ArrayList<>();
                for (Signature apkContentsSigner : apkContentsSigners) {
                    // Only each signer's hash code is stored, not its bytes, and the list keeps
                    // the order PackageManager returned.
                    sigList.add(apkContentsSigner.hashCode());
                }
                map.put(SIGNATURES_KEY, sigList);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取指定apk文件中的第一个证书，记录其签名哈希
     */
    private static void putFileSignature(Map<String, Object> signatureInfoMap, String sourceDir) {
        if (TextUtils.isEmpty(sourceDir)) {
            signatureInfoMap.put(ERROR_KEY,
                    StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 116)));
            return;
        }
        signatureInfoMap.put(PATH_KEY, sourceDir);
        // A path outside the expected prefix built from the package name is recorded as an error,
        // but parsing still goes on, so the map can hold both an error and a hash.
        if (!sourceDir.startsWith(StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 73)) + getPackageName())) {
            signatureInfoMap.put(ERROR_KEY,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 163)) + getPackageName() + StringDecryptor.decrypt(new byte[]{}, 82));
        }
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(sourceDir, StringDecryptor.decrypt(new byte[]{},
                    3
            ));
            ApkCertificateParser.ApkCertificatePair apkCert = ApkCertificateParser.parseCertificates(rf,
                    ApkCertificateParser
                            .findSigningBlock(rf));
            // This takes the first certificate of the first signer. An empty array throws, and the
            // Throwable catch then stores the exception message, which may be null.
            X509Certificate firstCert = apkCert.certificates[0][0];
            byte[] encoded = firstCert.getEncoded();
            Signature certFilesSignature = new Signature(encoded);
            signatureInfoMap.put(SIGNATURE_HASH_KEY, certFilesSignature.hashCode());
        } catch (Throwable e) {
            signatureInfoMap.put(ERROR_KEY, e.getMessage());
        } finally {
            // The file is closed whether or not parsing succeeded; errors on close are ignored so
            // they cannot replace the recorded result.
            try {
                if (rf != null) {
                    rf.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取应用的签名
     */
    private static Object[] getPackageSignatures(String pkg) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // PackageManager is called reflectively with a (String, int) signature and the
            // GET_SIGNATURES flag, and the array is then read from a field of the result.
            Object info = ReflectUtil.invoke(packageManager,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 21)),
                    new Class[]{String.class, int.class},
                    new Object[]{pkg, PackageManager.GET_SIGNATURES});
            if (info == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectUtil.getFieldValue(info,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 94)));
            // Callers get either a non-empty array or null. A null info, an empty array or any
            // Throwable all end in null.
            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            // The name comes from a reflective call on the context, and any failure gives "".
            // getVersionName relies on this value.
            String packageName = (String) ReflectUtil.invoke(context,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 229)));
            return packageName;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取应用的第一个签名
     */
    public static Object getPackageSignature() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            // Only the first entry is returned; any further signers are ignored.
            return signatures[0];
        }
        return null;
    }

    /**
     * 获取应用的版本名
     */
    public static String getVersionName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // If getPackageName returned "", this lookup throws and the catch below turns it into
            // "".
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 签名对象转16进制字符串
     */
    private static String toHexString(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The signature's data is fetched reflectively, then passed to an instance made by a
            // reflective static factory call with one String argument. A no-argument call comes
            // next, then a byte[] update, and the digest bytes are read last.
            Object signatureResult = ReflectUtil.invoke(signature,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 242)));
            final Object INSTANCE = ReflectUtil
                    .invoke(
                            StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 41)),
                            StringUtils
                                    .decode(StringDecoder.decode(new byte[]{}, 188)),
                            new Class[]{String.class},
                            new String[]{StringUtils
                                    .decode(StringDecoder.decode(new byte[]{}, 201))});
            ReflectUtil.invoke(INSTANCE,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 202)));
            ReflectUtil.invoke(INSTANCE,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 119)),
                    new Class[]{byte[].class},
                    new Object[]{signatureResult});

            byte[] digests = (byte[]) ReflectUtil.invoke(INSTANCE,
                    StringUtils.decode(StringDecryptor.decrypt(
                            new byte[]{}, 127)));
            for (byte aByte : digests) {
                // Masking stops sign extension: byte -1 becomes 255 and gives "ff", while byte 10
                // gives "a".
                int number = (aByte & 0xFF);
                String hex = Integer.toHexString(number);
                // A one-character value such as "a" gets the decoded padding string appended
                // before it, so that short bytes keep a fixed place in the output.
                if (hex.length() == 1) {
                    sb.append(StringDecoder.decode(new byte[]{},
                            54
                    ));
                }
                sb.append(Integer.toHexString(number));
            }
            // Any failure along the reflective chain drops the partial builder and returns "".
            return sb.toString();
        } catch (Throwable e) {
        }
        return "";
    }

    private static String decryptString(String encryptedHex) {
        // Thin wrapper that passes the input straight to StringUtils.decode.
        return StringUtils.decode(encryptedHex);
    }

    public static Map<String, Object> getSignatureInfo() {
        Map<String, Object> signatureInfoMap = new HashMap<>();
        Context context = AppContextHolder.context;
        // Without a context the map carries only an error entry, and no signer list is added.
        if (context == null) {
            signatureInfoMap.put(ERROR_KEY,
                    StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 11)));
            return signatureInfoMap;
        }

        String sourceDir = context.getApplicationInfo().sourceDir;
        // An empty sourceDir skips the file parse, but the PackageManager signer list is still
        // added before returning.
        if (TextUtils.isEmpty(sourceDir)) {
            signatureInfoMap.put(ERROR_KEY,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 59)));
            putApkSignatures(signatureInfoMap);
            return signatureInfoMap;
        }
        signatureInfoMap.put(PATH_KEY, sourceDir);
        // Same prefix check as in putFileSignature: a mismatch records an error and does not stop
        // the certificate parse.
        if (!sourceDir.startsWith(StringUtils.decode(StringDecryptor.decrypt(new byte[]{}, 145)) + getPackageName())) {
            signatureInfoMap.put(ERROR_KEY,
                    StringUtils.decode(StringDecoder.decode(new byte[]{}, 187)) + getPackageName() +
                            StringDecryptor.decrypt(new byte[]{}, 61));
        }
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(sourceDir, StringDecoder.decode(
                    new byte[]{}, 45));
            ApkCertificateParser.ApkCertificatePair apkCert = ApkCertificateParser.parseCertificates(rf,
                    ApkCertificateParser
                            .findSigningBlock(rf));
            // Same rule as in putFileSignature: the first signer's first certificate is used, and
            // an empty or missing chain ends in the catch with its message stored under ERROR_KEY.
            X509Certificate firstCert = apkCert.certificates[0][0];
            byte[] encoded = firstCert.getEncoded();
            Signature certFilesSignature = new Signature(encoded);
            // The hash code of a Signature built from the encoded certificate, so it can be
            // compared with the hash codes in the PackageManager signer list.
            signatureInfoMap.put(SIGNATURE_HASH_KEY, certFilesSignature.hashCode());
        } catch (Throwable e) {
            signatureInfoMap.put(ERROR_KEY, e.getMessage());
        } finally {
            try {
                if (rf != null) {
                    rf.close();
                }
            } catch (Exception e) {
            }
        }
        // Runs on every path that has a context, after the file parse, so the map can hold both
        // the file hash and the system-reported hashes.
        putApkSignatures(signatureInfoMap);
        return signatureInfoMap;
    }

    /**
     * 当前应用是否开启debug模式
     */
    public static int isDebuggable() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return 0;
        }
        int flags = context.getApplicationInfo().flags;
        // Returns 1 or 0 as an int rather than a boolean, and 0 when no context is set.
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Plain holder whose major and minor start at 0, while label, names and extras start as null.
     */
    public static final class SignatureInfo {
        private int major = 0;
        private int minor = 0;
        private String label;
        private List<String> names;
        private Map<String, Object> extras;
    }

}
