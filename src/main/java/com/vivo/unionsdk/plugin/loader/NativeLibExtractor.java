/*
 * Copies the native libraries for one ABI out of a plugin APK into a library directory. The ABI
 * list is the device's supported ABIs, in the device's order, that the host app's own APK also
 * ships, with a single default when none match. Each candidate ABI is tried in turn against the
 * plugin archive, and the first one that reports success ends the search. Extracted files are
 * flattened into the output directory, so only their last path segment is kept.
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class NativeLibExtractor {

    /**
     * 解压本地库
     *
     * @param context 上下文
     * @param pluginApkPath 插件路径
     * @param libDir 本地库路径
     * @throws IOException
     */
    public static void extractNativeLibs(Context context, String pluginApkPath, String libDir) throws IOException {
        File outputDir = new File(libDir);
        // mkdirs result is ignored; an existing directory is fine and later file copies fail if it
        // could not be made.
        outputDir.mkdirs();
        // ABIs are chosen from the host app's APK, not the plugin, so the plugin libraries match
        // whatever ABI the host process runs.
        ArrayList<String> abis = findSupportedAbis(context);
        extractLibs(pluginApkPath, outputDir, abis);
    }

    // 解压本体库
    private static void extractLibs(String pluginApkPath, File outputDir, ArrayList<String> abis) throws IOException {
        try (ZipFile zf = new ZipFile(pluginApkPath)) {
            // ABIs are tried in preference order; if none report success, the method returns
            // without copying anything and without an error.
            for (String abi : abis) {
                if (extractEntries(zf, abi, outputDir)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{}, 188) + abi);
                    return;
                }
            }
        }
    }

    // 查询指定的ABI架构
    private static ArrayList<String> findSupportedAbis(Context context) throws IOException {
        ArrayList<String> apkAbis = new ArrayList<>();
        // 从内置APK遍历支持的架构
        try (ZipFile zf = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> ze = zf.entries();
            while (ze.hasMoreElements()) {
                String name = ze.nextElement().getName();
                if (name.startsWith(StringDecoder.decode(new byte[]{}, 177)) && name.endsWith(StringDecoder.decode(new byte[]{}, 222))) {
                    String[] pathSegments = name.split(StringDecoder.decode(new byte[]{}, 194));
                    // Only names that split into exactly three segments count, and the middle
                    // segment is taken as the ABI; duplicates are skipped because each library in
                    // an ABI folder repeats it.
                    if (pathSegments.length == 3 && !apkAbis.contains(pathSegments[1])) {
                        apkAbis.add(pathSegments[1]);
                    }
                }
            }
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 251) + apkAbis);

        ArrayList<String> deviceAbis = new ArrayList<>();
        // SUPPORTED_ABIS exists only from API 21; older devices expose a primary and an optional
        // secondary ABI instead.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                deviceAbis.add(abi2);
            }
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 66) + deviceAbis);

        ArrayList<String> actualAbis = new ArrayList<>();
        // Iterating device ABIs keeps the device's preference order. Example: device [arm64-v8a,
        // armeabi-v7a, armeabi] and host APK [armeabi-v7a, armeabi] gives [armeabi-v7a, armeabi].
        for (String deviceAbi : deviceAbis) {
            if (apkAbis.contains(deviceAbi)) {
                actualAbis.add(deviceAbi);
            }
        }

        // 若无匹配项，使用默认架构
        if (actualAbis.isEmpty()) {
            actualAbis.add(StringDecoder.decode(new byte[]{}, 238));
        }
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 233) + actualAbis);
        return actualAbis;
    }

    // 从指定 ABI 的子目录中提取所有 .so 文件到 outputDir
    private static boolean extractEntries(ZipFile zf, String abi, File outputDir) throws IOException {
        LOG.d(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 205) + abi);
        String libPrefix = StringDecoder.decode(new byte[]{}, 30) + abi + StringDecryptor.decryptString(new byte[]{}, 31);
        Enumeration<? extends ZipEntry> ze = zf.entries();
        byte[] buffer = null;
        boolean abiEncountered = false;
        boolean found = false;
        while (ze.hasMoreElements()) {
            ZipEntry zipEntry = ze.nextElement();
            String entryName = zipEntry.getName();
            // The two checks together skip every entry whose name does not start with 'l'.
            if (entryName.charAt(0) < 'l') {
                continue;
            }
            if (entryName.charAt(0) > 'l') {
                continue;
            }
            // Until the first entry with the marker prefix appears, entries are skipped; after
            // that, every later entry is tested only against the suffix and the ABI prefix.
            if (!abiEncountered && !entryName.startsWith(StringDecoder.decode(new byte[]{}, 254))) {
                continue;
            }
            abiEncountered = true;
            if (!entryName.endsWith(StringDecoder.decode(new byte[]{}, 184)) || !entryName.startsWith(libPrefix)) {
                continue;
            }
            // The first matching entry allocates the buffer and marks the ABI as found; later
            // matches reuse that state, so the log line appears once per ABI.
            if (buffer == null) {
                buffer = new byte[8192];
                found = true;
                LOG.d(StringDecryptor.decryptString(new byte[]{}, 143), StringDecryptor.decryptString(new byte[]{}, 209) + abi);
            }
            // Keeps only the part after the last '/', e.g. "a/b/c" becomes "c", so libraries in
            // nested folders land flat in outputDir and same-named files overwrite each other.
            entryName = entryName.substring(entryName.lastIndexOf('/') + 1);
            final File targetFile = new File(outputDir, entryName);
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 157) + zipEntry.getName() + StringDecoder.decode(new byte[]{}, 4) + abi);
            FileUtils.copyToFile(zf.getInputStream(zipEntry), targetFile, true);
        }
        // When no entry had the marker prefix, the method still returns true, so extractLibs stops
        // at this first ABI.
        if (!abiEncountered) {
            found = true;
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 178), StringDecryptor.decryptString(new byte[]{}, 172));
        }
        return found;
    }
}
