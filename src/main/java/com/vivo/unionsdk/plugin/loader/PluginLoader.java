/*
 * Prepares a downloaded plugin APK for use: checks its level, version, file digest and signing
 * certificate, extracts its native libraries, and registers it with the plugin manager. The
 * per-plugin working directory is built from the plugin name's hashCode, so loading, class-loader
 * creation and deletion all find the same folder from the same name. createClassLoader also copies
 * selected manifest metadata from the plugin into the SDK config before building the loader.
 * deletePlugin removes both that directory and the APK file.
 */
package com.vivo.unionsdk.plugin.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.FallbackDexClassLoader;
import com.vivo.unionsdk.client.loader.UnionSdkManager;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class PluginLoader {

    /**
     * 提取so文件，注册插件
     * @param context
     * @param updateInfo
     * @return
     */
    public static boolean loadPlugin(Context context, UpdateInfo updateInfo) {
        // 验证插件是否存在，version是否大于认证版本，sha256以及签名是否一致
        if (!verifyPlugin(updateInfo)) {
            return false;
        }

        try {
            // 插件已是enabled则直接返回
            if (updateInfo.enabled) {
                // An already enabled plugin is assumed to have its libraries in place, so
                // extraction and registration are skipped.
                return true;
            }

            // String.hashCode can be negative, so a name hashing to -12345 gives a folder ending
            // in "-12345".
            String updateDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 17) + updateInfo.name.hashCode();
            String libDir = updateDir + StringDecryptor.decryptString(new byte[]{}, 125);
            NativeLibExtractor.extractNativeLibs(context, updateInfo.path, libDir);

            // 注册插件
            updateInfo.enabled = true;
            // enabled is set before register so the stored record already shows the plugin as
            // usable.
            PluginManager.getInstance(context).register(updateInfo);
            return true;
        } catch (Exception e) {
            // Any failure during extraction or registration is reported as non-fatal and turns
            // into a false result.
            StabilityReporter.getInstance().report(e, false);
            return false;
        }
    }

    /**
     * 创建类加载器
     * @param context
     * @param updateInfo
     * @return
     */
    public static ClassLoader createClassLoader(Context context, UpdateInfo updateInfo) {
        // 获取插包的元数据
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(updateInfo.path, PackageManager.GET_META_DATA);
        // Only metadata keys starting with a fixed prefix are copied into the SDK config; entries
        // with empty keys are skipped.
        if (packageInfo.applicationInfo.metaData != null) {
            for (String key : packageInfo.applicationInfo.metaData.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecryptor.decryptString(new byte[]{}, 58))) {
                    UnionSdkManager.getInstance().putConfig(key, packageInfo.applicationInfo.metaData.getString(key));
                }
            }
        }
        // The plugin path is also stored in the config under a fixed key.
        UnionSdkManager.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 222), updateInfo.path);

        String updateDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 147) + updateInfo.name.hashCode();
        String optDir = updateDir + StringDecoder.decode(new byte[]{}, 236);
        String libDir = updateDir + StringDecryptor.decryptString(new byte[]{}, 3);
        new File(libDir).mkdirs();

        // The loader is built with Context's class loader as its parent, and PluginLoader's own
        // loader is then set as a second parent through setParentLoader.
        FallbackDexClassLoader classLoader = new FallbackDexClassLoader(updateInfo.path, optDir, libDir, Context.class.getClassLoader());
        classLoader.setParentLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    /**
     * 删除 dex 和 library 文件移除新的 update
     * @param context
     * @param updateInfo
     */
    public static void deletePlugin(Context context, UpdateInfo updateInfo) {
        String updateDir = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 147) + updateInfo.name.hashCode();
        // Deletes the extracted-library directory first, then the plugin APK itself.
        FileUtils.delete(new File(updateDir));
        FileUtils.delete(new File(updateInfo.path));
    }

    /**
     * 认证插件
     * @param updateInfo
     * @return
     */
    private static boolean verifyPlugin(UpdateInfo updateInfo) {
        if (updateInfo == null) return false;

        final File plugin = new File(updateInfo.path);

        final boolean fullUpdate = 1 == updateInfo.level;
        // Only level 1 updates with a version above 4771 are checked further; e.g. version 4772
        // passes this gate while 4771 is rejected at the end.
        final boolean versionCorrect = 4771 < updateInfo.version;
        if (fullUpdate && versionCorrect) {
            String sha256 = FileUtils.digest(plugin, StringDecoder.decode(new byte[]{}, 66));

            // TextUtils.equals is null-safe, so a null digest only passes when the label is also
            // null.
            if (!TextUtils.equals(sha256, updateInfo.label)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 120), StringDecryptor.decryptString(new byte[]{}, 139) + updateInfo.label + StringDecoder.decode(new byte[]{}, 130) + sha256);
                return false;
            } else {
                String signatureSha256 = Helpers.getSignatureSha256(updateInfo.path);
                // After the file digest matches, the SHA-256 of the APK signing certificate must
                // equal one fixed value.
                if (!StringDecoder.decode(new byte[]{}, 225).equals(signatureSha256)) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 175) + signatureSha256);
                    return false;
                } else {
                    return true;
                }
            }
        }
        LOG.e(StringDecryptor.decryptString(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 5));
        return false;
    }
}
