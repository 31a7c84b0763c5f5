/*
 * Builds a device fingerprint string with one encoded flag per environment check, in this fixed
 * order: root-shell files, a cpuinfo keyword, QEMU files, a slot fixed at false, a known-name
 * match, a Build property match and a lowercase property match. Each check catches its own
 * exceptions and reports false, so a failing check still adds a flag and the later slots keep
 * their positions. Every flag comes from encodeFlag. The checks read only static arrays and Build
 * fields, so calls can come in any order.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.vivo.mobilead.antifraud.util.Base64Util;

/**
 * 模拟器环境检测工具类
 *
 * 该类用于检测当前设备是否运行在模拟器环境中，支持基于文件路径、CPU信息、
 * 设备名称等多种特征的模拟器识别机制。
 */
public final class EmulatorDetector {

    /**
     * 根 Shell 文件路径数组，用于检测设备是否存在提权痕迹。
     */
    private static final String[] rootFilePaths = {};

    /**
     * 模拟器特征关键字数组，用于识别 /proc/cpuinfo 中的模拟器标识。
     */
    private static final String[] cpuInfoKeywords = {};

    /**
     * QEMU 相关文件路径数组，用于识别模拟器环境。
     */
    private static final String[] qemuFilePaths = {};

    /**
     * 缓存字符串，当前未使用。
     */
    private static String cachedValue = "";

    /**
     * 已知模拟器设备名称数组。
     */
    private static final String[] knownNames = {};

    /**
     * 构建设备指纹字符串，包含多个环境检测规则的判定结果。
     *
     * @param ioDriverType 与已知名称忽略大小写比对的值
     * @param videoProp 转为小写后与目标值比对的值
     * @return 由环境检测规则结果组成的指纹字符串
     */
    public static String buildFingerprint(String ioDriverType, String videoProp) {
        // Each slot's meaning comes from its position, so reordering these terms changes what
        // every later slot means. The fourth term is the literal false, so that slot always holds
        // the false flag.
        String bits = (encodeFlag(hasRootFiles()))
                + encodeFlag(cpuInfoContainsKeyword())
                + encodeFlag(hasQemuFiles())
                + encodeFlag(false)
                + encodeFlag(isKnownName(ioDriverType));
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        // The seventh flag is true if any one of the seven Build fields equals its decoded value.
        // The || chain stops at the first match and skips the remaining decodes. Each Build field
        // is passed as the argument to equals, so a null field compares unequal rather than
        // throwing.
        bits = bits
                + encodeFlag(StringDecoder.decode(new byte[]{}, 99).equals(BOARD) ||
                StringDecryptor.decryptString(new byte[]{}, 141).equals(BOOTLOADER) ||
                StringDecryptor.decryptString(new byte[]{}, 154).equals(BRAND) ||
                StringDecryptor.decryptString(new byte[]{}, 15).equals(DEVICE) ||
                StringDecryptor.decryptString(new byte[]{}, 229).equals(MODEL) ||
                StringDecryptor.decryptString(new byte[]{}, 222).equals(PRODUCT) ||
                StringDecoder.decode(new byte[]{}, 167).equals(HARDWARE))
                + encodeFlag(matchesLowerCase(videoProp));
        // The result holds exactly seven flags, in the order they were appended.
        return bits;
    }


    /**
     * 将传入值转换为小写并与目标值比对。
     *
     * @param videoProp 待比对的值
     * @return 是否与目标值匹配，出错时返回 false
     */
    private static boolean matchesLowerCase(String videoProp) {
        try {
            // A null videoProp throws NullPointerException here, which is caught and gives false.
            // toLowerCase uses the default locale.
            return videoProp.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 148));
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 将布尔状态编码为字符串标志位。
     *
     * @param state 布尔状态
     * @return 编码后的字符串标志位
     */
    private static String encodeFlag(boolean state) {
        if (state) {
            // The true and false flags come from separate decode calls, and callers tell them
            // apart only by comparing the strings.
            return StringDecoder.decode(new byte[]{}, 77);
        } else {
            return StringDecryptor.decryptString(new byte[]{}, 6);
        }
    }

    /**
     * 判断系统中是否存在 QEMU 相关文件。
     *
     * @return 是否存在 QEMU 相关文件
     */
    private static boolean hasQemuFiles() {
        try {
            // Only the first two entries are checked, whatever the array's length. Any exception
            // while indexing or probing a file is caught and reported as false.
            for (int i = 0; i < 2; i++) {
                File file = new File(qemuFilePaths[i]);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断是否为模拟器。
     *
     * 目前返回固定值 {@code false}。
     *
     * @return 是否为模拟器
     */
    private static boolean isEmulatorStub() {
        return false;
    }

    /**
     * 判断系统中是否存在根 Shell 文件。
     *
     * 通过检测常见的提权痕迹文件路径，进行初步的模拟器环境识别。
     *
     * @return 是否存在提权文件
     */
    private static boolean hasRootFiles() {
        try {
            // This follows the same pattern as hasQemuFiles: the first existing path of the first
            // two gives true.
            for (int i = 0; i < 2; i++) {
                File file = new File(rootFilePaths[i]);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断 /proc/cpuinfo 文件中是否包含模拟器相关信息。
     *
     * @return 是否包含模拟器特征关键字
     */
    private static boolean cpuInfoContainsKeyword() {
        try {
            File file = new File(StringDecoder.decode(new byte[]{}, 166));
            // The canRead check skips an unreadable file instead of relying on the read to fail.
            if (file.exists() && file.canRead()) {
                try {
                    // The whole file is read into memory before searching. Read failures are
                    // caught by the inner handler, and the outer handler catches any Throwable,
                    // errors included.
                    String content = Base64Util.readFile(file);
                    // Only the first keyword is tested.
                    for (int i = 0; i <= 0; i++) {
                        if (content.contains(cpuInfoKeywords[i])) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 将传入的 ioDriverType 与已知名称忽略大小写比对。
     *
     * @param ioDriverType 待比对的值
     * @return 是否与已知名称匹配
     */
    private static boolean isKnownName(String ioDriverType) {
        try {
            for (int i = 0; i <= 0; i++) {
                // equalsIgnoreCase returns false for a null argument, so a null ioDriverType gives
                // false without throwing.
                if (knownNames[i].equalsIgnoreCase(ioDriverType)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断设备构建信息是否存在可疑特征。
     *
     * @return 是否存在可疑构建信息
     */
    private static boolean isBuildSuspicious() {
        String BOARD = Build.BOARD;
        String BOOTLOADER = Build.BOOTLOADER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        // This has the same shape as the seventh fingerprint check but passes different second
        // arguments to the decoders. The two checks cannot be swapped without confirming that they
        // compare the same values.
        if (StringDecoder.decode(new byte[]{}, 128).equals(BOARD) ||
                StringDecryptor.decryptString(new byte[]{}, 140).equals(BOOTLOADER) ||
                StringDecryptor.decryptString(new byte[]{}, 202).equals(BRAND) ||
                StringDecoder.decode(new byte[]{}, 181).equals(DEVICE) ||
                StringDecryptor.decryptString(new byte[]{}, 180).equals(MODEL) ||
                StringDecoder.decode(new byte[]{}, 158).equals(PRODUCT) ||
                StringDecoder.decode(new byte[]{}, 247).equals(HARDWARE)) {
            return true;
        }
        return false;
    }
}
