/*
 * Derives the app's user name from its UID and passes it to a DeviceIdCallback. getAppUserName
 * first parses a UID from a command's output, and falls back to the ApplicationInfo UID if that
 * fails. formatUserName then turns the UID into a name, either with a format pattern or by
 * reflection. execCommand and readStream run each command and gather its output. The report
 * methods run a further command whose output must be non-empty before the callback fires, and
 * failures are swallowed rather than thrown.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdCallback;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

/**
 * 应用用户名解析 - 通过多种方式获取应用的用户名标识
 */
public final class AppUserNameResolver {

    /**
     * 获取当前应用的用户名标识
     * 先从命令输出中解析 UID，失败时使用应用自身的 UID
     */
    private static String getAppUserName() {
        // Zero means no UID was found yet, so a parsed or real value of 0 is treated the same way
        // and ends in a null result.
        int uid = 0;
        // 方式1: 从命令输出中解析 UID
        try {
            String output = execCommand(StringDecoder.decode(new byte[] { 57, 88, 44, 12, 35, 83, 33, 78, 45, 2, 113, 20, 120, 30, 49, 82, 53, 71, 40, 93, 45 }, 90));
            if (!TextUtils.isEmpty(output)) {
                int markerPos = output.lastIndexOf(StringDecoder.decode(new byte[]{}, 91));
                int end = output.lastIndexOf(StringDecryptor.decode(new byte[]{}, 14));
                // The digits start four characters past the last marker and run to the last end
                // marker, or to the end of the text when that marker is missing or at position 0.
                // If the end marker lies before the start, substring throws and uid stays 0.
                if (markerPos >= 0) {
                    String uidStr = output.substring(markerPos + 4, end > 0 ? end : output.length())
                            .replaceAll(StringDecryptor.decode(new byte[]{}, 210), "");
                    // Text that is not purely digits is dropped. A number too large for an int
                    // makes Integer.valueOf throw, which is caught with uid still 0.
                    if (uidStr == null || uidStr.length() == 0 || !isDigitsOnly(uidStr)) {
                        uidStr = "";
                    }
                    if (uidStr != null && uidStr.length() != 0) {
                        uid = Integer.valueOf(uidStr);
                    }
                }
            }
        } catch (Exception e) {
        }
        // 方式2: UID仍为0时，通过ApplicationInfo获取
        if (uid == 0) {
            try {
                Context ctx = AppContextHolder.appContext;
                if (ctx != null) {
                    uid = ctx.getApplicationInfo().uid;
                }
            } catch (Exception e) {
            }
        }
        if (uid == 0) {
            return null;
        }
        return formatUserName(uid);
    }

    /**
     * 根据UID格式化用户名
     * SDK 27 以上直接按 UID 偏移格式化，否则通过反射查询，出错时回退为格式化结果
     */
    private static String formatUserName(int uid) {
        // App IDs count from 10000, so a UID of 10123 gives appId 123. The reflective lookup below
        // uses the full UID instead.
        int appId = uid - 10000;
        // Above SDK 27 no lookup is done, and the name comes straight from a format pattern.
        if (Build.VERSION.SDK_INT > 27) {
            return String.format(Locale.CHINA, StringDecryptor.decode(new byte[]{}, 60), appId);
        }
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, 39));
            Field instanceField = targetClass.getDeclaredField(StringDecryptor.decode(new byte[]{}, 2));
            if (!instanceField.isAccessible()) {
                instanceField.setAccessible(true);
            }
            // The field is static, so it is read with a null receiver. A null instance yields no
            // name.
            Object instance = instanceField.get(null);
            if (instance == null) {
                return null;
            }
            Class<?> instanceClass = instance.getClass();
            Method lookupMethod = instanceClass.getMethod(StringDecoder.decode(new byte[]{}, 63), int.class);
            if (lookupMethod == null) {
                return null;
            }
            if (!lookupMethod.isAccessible()) {
                lookupMethod.setAccessible(true);
            }
            // The int-argument method gets the full uid, and a declared field of the returned
            // record is read as the name.
            Object record = lookupMethod.invoke(instance, uid);
            if (record == null) {
                return null;
            }
            Field nameField = record.getClass().getDeclaredField(StringDecryptor.decode(new byte[]{}, 98));
            if (!nameField.isAccessible()) {
                nameField.setAccessible(true);
            }
            return (String) nameField.get(record);
        } catch (Exception e) {
            // Any reflection failure falls back to a name formatted from appId, using a pattern
            // separate from the SDK 27+ branch.
            return String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, 80), appId);
        }
    }

    /**
     * Reads in 512-byte chunks decoded with the default charset, and treats a chunk shorter than
     * the buffer as the end. On a read error it returns the text gathered so far.
     */
    private static String readStream(BufferedInputStream inputStream) {
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead <= 0) {
                    break;
                }
                sb.append(new String(buffer, 0, bytesRead));
                if (bytesRead < 512) {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 执行命令并返回输出
     */
    private static String execCommand(String command) {
        // Waits for the process to exit, then reads its standard output. It returns null if
        // starting or waiting fails, and the finally block closes the stream and destroys the
        // process either way.
        Process process = null;
        BufferedInputStream inputStream = null;
        try {
            process = Runtime.getRuntime().exec(command);
            inputStream = new BufferedInputStream(process.getInputStream());
            process.waitFor();
            return readStream(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * 获取应用用户名，命令输出非空时通过回调上报
     */
    public static void reportAppUserName(DeviceIdCallback callback) {
        try {
            String userName = getAppUserName();
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            // The name is reported only when this second command produces output, and the output
            // text itself is never passed on.
            String output = execCommand(StringDecoder.decode(new byte[]{}, 232));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            // split drops trailing empty strings, so output made only of separators gives zero
            // lines and stops the report.
            String[] lines = output.split(StringDecoder.decode(new byte[]{}, 197));
            if (lines.length <= 0) {
                return;
            }
            // Exceptions, including one from a null callback, are swallowed, so the caller gets no
            // signal either way.
            callback.onDeviceId(userName);
        } catch (Exception e) {
        }
    }

    /**
     * 获取应用用户名并通过另一条命令确认后上报
     */
    private static void reportAppUserNameAlt(DeviceIdCallback callback) {
        try {
            String userName = getAppUserName();
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            // Same flow as reportAppUserName, but gated on a different command and separator.
            String output = execCommand(StringDecoder.decode(new byte[]{}, 129));
            if (TextUtils.isEmpty(output)) {
                return;
            }
            String[] lines = output.split(StringDecoder.decode(new byte[]{}, 141));
            if (lines.length <= 0) {
                return;
            }
            callback.onDeviceId(userName);
        } catch (Exception e) {
        }
    }

    /**
     * 判断字符串是否全部由数字组成
     */
    private static boolean isDigitsOnly(String text) {
        // Null or empty text is rejected. Character.isDigit also accepts non-ASCII Unicode digits.
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
