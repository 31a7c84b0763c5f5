/*
 * Static helpers used across the anti-fraud code: Base64 without line breaks, MD5 hex digests, a
 * permission check against the shared app context, whole-file reads, quiet closing, and
 * DeviceReport to JSON. Most failures become "" or false, but encode and readFile throw.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.DeviceReport;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/** Small helpers of the anti-fraud SDK: Base64, hashes, file reads, permission checks. */
public class Base64Util {
    public static String encode(byte[] data) throws IOException {
        // Null input throws rather than giving "", so callers must catch IOException.
        if (data == null) {
            throw new IOException("no data");
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Hex MD5 of a text ("" on failure). */
    public static String hash(String value) {
        try {
            // A null value is hashed as the text "null". %02x prints each byte unsigned, so a
            // successful result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean checkPermission(String permission) {
        Context context = AppContextHolder.context;
        // With no context or an empty permission name the answer is false, not an exception.
        if (context == null || permission == null || permission.isEmpty()) {
            return false;
        }
        try {
            // checkCallingOrSelfPermission also counts the app's own grants, so from the app's own
            // code this tells whether the app holds the permission.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFile(File file) throws IOException {
        // A missing file throws FileNotFoundException here, before the try, so there is nothing to
        // close in that case.
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            // Leading and trailing whitespace is trimmed, including a final newline.
            return bos.toString("UTF-8").trim();
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static JSONObject serialize(DeviceReport report) {
        // A null report gives an empty object rather than null.
        return report == null ? new JSONObject() : report.toJson();
    }
}
