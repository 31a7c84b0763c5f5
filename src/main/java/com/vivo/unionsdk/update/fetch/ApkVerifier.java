/*
 * Downloads a plugin package, writes it under the app's files directory and checks it before
 * handing it to the plugin loader. fetchAndInstall requests the result's URL, and its stream
 * callback copies the bytes to disk and then calls verifyArchive. verifyArchive reads the
 * archive's meta-data level, compares a file digest with the one in the result, and loads the
 * plugin. Every received stream ends in a stability record keyed by the version string, and a
 * failed check deletes the plugin.
 */
package com.vivo.unionsdk.update.fetch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.request.StreamDataCallback;
import com.vivo.unionsdk.request.DataRequester;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.plugin.loader.PluginLoader;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.update.dispatch.model.UpdateResult;
import com.vivo.unionsdk.request.RequestError;
import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class ApkVerifier {

    public static int verifyArchive(Context context, String sourcePath, UpdateResult result) {
        return checkArchive(context, sourcePath, result);
    }

    /**
     * 检查Apk包内声明信息
     *
     * @return -1 参数为空; 0 正确的升级包; 2 升级包检查失败; 3 升级包解析异常; 4 升级包摘要不匹配; 5 插件安装失败
     */
    private static int checkArchive(Context context, String sourcePath, UpdateResult result) {
        if (context == null || result == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 7));
            return -1;
        }
        // Zero means no usable level. Any exception below, including one from missing meta-data,
        // leaves it at 0 and so yields code 2 rather than 3. Only a null package info gives 3.
        int pluginDeclaredLevel = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(sourcePath,
                    PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 100));
                return 3;
            }
            Object levelAttr = packageInfo.applicationInfo.metaData.
                    get(StringDecryptor.decryptString(new byte[]{}, 95));
            if (levelAttr != null) {
                // A value that does not parse falls back to 0 and is rejected like a missing one.
                pluginDeclaredLevel = Helpers.stringToInt(levelAttr.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 209), e);
        }
        if (pluginDeclaredLevel == 0) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 145));
            return 2;
        }
        File sourceFile = new File(sourcePath);
        String digest = FileUtils.digest(sourceFile, StringDecoder.decode(new byte[]{}, 0));
        // If either digest is empty the archive gets code 4, even when the other one is set.
        if (TextUtils.isEmpty(result.digest) || TextUtils.isEmpty(digest) || !result.digest.equalsIgnoreCase(digest)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 31));
            return 4;
        }
        UpdateInfo updateInfo = new UpdateInfo();
        // The loader receives the level read from the archive, not one from the result, and a path
        // to the verified file itself.
        updateInfo.size = -1;
        updateInfo.label = FileUtils.digest(sourceFile, StringDecoder.decode(new byte[]{}, 212));
        updateInfo.name = result.name;
        updateInfo.version = result.version;
        updateInfo.level = pluginDeclaredLevel;
        updateInfo.path = sourcePath;
        boolean flag = PluginLoader.loadPlugin(context, updateInfo);
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 139) + flag);
        return flag ? 0 : 5;
    }

    /**
     * True only when path's canonical form lies strictly below root. A name of "../x" resolves
     * beside root and fails. An empty name resolves to root itself, which lacks the trailing
     * separator, so it also fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(String root, String path) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * A failed request is only logged and nothing is sent to the stability recorder.
     */
    public static void fetchAndInstall(Context context, UpdateResult result) {
        if (result == null) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 42));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 44) + result.name);
        DataRequester.request(result.url, 1, null, new StreamDataCallback() {
            @Override
            public void onStreamReceived(InputStream inputStream) {
                // This carries no path or level; it only names the plugin for deletion after a
                // failed check.
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.version = result.version;
                updateInfo.name = result.name;
                updateInfo.size = -1;
                // The version doubles as the transaction id, so all records of one attempt share
                // it.
                String transId = String.valueOf(updateInfo.version);
                StabilityRecorder.record(context, String.valueOf(updateInfo.version));
                String root = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 104);
                // 下载内容写入本地后校验并安装，失败时清理插件
                if (isInsideDir(root, root + result.name)
                        && FileUtils.copyToFile(inputStream, new File(root + result.name), false)) {
                    int resultCode = ApkVerifier.verifyArchive(context, root + result.name, result);
                    if (resultCode != 0) {
                        LOG.e(StringDecryptor.decryptString(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 140));
                        try {
                            // Cleanup errors are logged and swallowed so that the failure is still
                            // recorded below.
                            PluginLoader.deletePlugin(context, updateInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 27));
                        }
                        // The first argument is 1 for failure and 0 for success, paired with the
                        // verifier's code.
                        StabilityRecorder.record(context, 1, resultCode, transId);
                    } else {
                        LOG.d(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 41));
                        StabilityRecorder.record(context, 0, resultCode, transId);
                    }
                } else {
                    // Code 1 is not among checkArchive's codes, so it marks a failure at the write
                    // stage.
                    StabilityRecorder.record(context, 1, 1, transId);
                    LOG.e(StringDecryptor.decryptString(new byte[]{}, 225), StringDecryptor.decryptString(new byte[]{}, 37));
                }
            }

            @Override
            public void onDataLoadFailed(RequestError error) {
                LOG.e(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 48));
            }
        }, null);
    }
}
