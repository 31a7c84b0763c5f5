/*
 * Manages the on-disk cache of downloads tracked by the shared DownloadManager. It maps a file
 * name to a cache path through a Base64 key, checks cached file sizes, and pauses, cancels and
 * deletes downloads. getCachePath and encodeKey build the path that isFileSizeMatch and
 * deleteCache read, and findDownloadId matches download hints against the same key. trimCache and
 * cleanExpiredCache both cap the active download list at five entries, then prune the cache
 * directory while sparing files whose names belong to the downloads that remain. The methods that
 * call the manager swallow its exceptions, so callers get no effect or -1 instead of an error.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.SdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public class DownloadCacheUtil {

    /**
     * 获取缓存文件路径
     */
    public static String getCachePath(Context context, String filename) {
        // A null context or an empty name yields an empty path rather than throwing.
        if (context == null || TextUtils.isEmpty(filename)) {
            return "";
        }

        // By default the path sits under the app's private cache directory with the encoded key as
        // its last segment, so the same file name always maps to the same path.
        String path = context.getCacheDir() + StringDecryptor.decryptString(new byte[]{}, 222) + encodeKey(filename);
        // Below API 24 the path moves under the root of external storage; if reading external
        // storage throws, the internal cache path built above is kept.
        if (Build.VERSION.SDK_INT < 24) {
            try {
                path = Environment.getExternalStorageDirectory().getPath() + StringDecryptor.decryptString(new byte[]{}, 74)
                        + StringDecoder.decode(new byte[]{}, 193) + encodeKey(filename);
            }catch (Exception ignored) {
            }
        }

        return path;
    }

    /*
     * 暂停全部下载
     */
    public static void pauseAllDownloads() {
        try {
            // No filter arguments are passed to the query. Any exception, including one from a
            // single pause call, ends the loop, and the downloads not yet reached stay as they
            // were.
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null,null,
                    null);
            if (downloads != null && downloads.size() > 0) {
                // 依次暂停下载
                for (DownloadInfo d : downloads) {
                    long id = d.getId();
                    DownloadManager.getInstance().pause(id);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static String encodeKey(String key) {

        // This value is returned when encoding fails, for example when a null key makes getBytes
        // throw.
        String result = StringDecoder.decode(new byte[]{}, 93);
        try{
            // getBytes uses the platform default charset, and NO_WRAP keeps the Base64 text free
            // of line breaks, so it compares exactly against download hints in findDownloadId.
            result = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP),
                    StringDecoder.decode(new byte[]{}, 168));
            // The suffix is appended only after a successful encode, so the fallback value never
            // carries it.
            result = result + StringDecryptor.decryptString(new byte[]{}, 56);
        }catch (Exception e){
            //ignore
        }
        return result;
    }

    /*
     * 裁剪缓存文件夹
     */
    public static void trimCache() {
        try {
            // Holds the names of downloads that survive the cap below; cache files matching one of
            // these names are not deleted.
            List<String> stillUseFileNameList = new ArrayList<String>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null,null,
                    null);
            if (downloads != null && downloads.size() > 0) {
                for (DownloadInfo d : downloads) {
                    stillUseFileNameList.add(d.getFileName());
                }
                // Keeps at most five downloads by cancelling from the front of the query result.
                // With 8 results, the first 3 are cancelled, their file and companion file are
                // deleted, and they are dropped from the keep list.
                while (downloads.size() > 5) {
                    DownloadInfo info = downloads.remove(0);
                    long id = info.getId();
                    DownloadManager.getInstance().cancel(id);
                    deleteFile(info.getFileName());
                    deleteFile(info.getFileName() + StringDecoder.decode(new byte[]{}, 110));
                    stillUseFileNameList.remove(info.getFileName());
                }
            }
            Context context = SdkManager.getInstance().getContext();
            if (context != null) {
                // Picks the directory the same way getCachePath picks its path: the private cache
                // by default, or external storage below API 24 when that does not throw.
                File dir = new File(context.getCacheDir() + StringDecryptor.decryptString(new byte[]{}, 99));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory().getPath() + StringDecryptor.decryptString(new byte[]{},
                                85) + StringDecryptor.decryptString(new byte[]{}, 171));
                    }catch (Exception ignored) {
                    }
                }
                final List<String> suffixFiles = new ArrayList<String>();
                final List<String> otherFiles = new ArrayList<String>();
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            // Files are split by one fixed suffix, and the two groups are pruned
                            // separately, each down to five entries.
                            if (path.endsWith(StringDecryptor.decryptString(new byte[]{}, 166))) {
                                suffixFiles.add(path);
                            } else {
                                otherFiles.add(path);
                            }
                        }
                    }
                    int length = suffixFiles.size();
                    // Each pass examines only the first entry. A deleted file is removed from the
                    // list, so the next pass sees the following file. The loop stops once five
                    // remain or after length minus one passes. With 8 suffix files and none in
                    // use, 3 are deleted and 5 remain.
                    for (int i = 1; suffixFiles.size() > 5 && i < length; i++) {
                        String path = suffixFiles.get(0);
                        // Strips a fixed substring from the path so the remainder can be compared
                        // with download file names.
                        String fileName = path.replace(StringDecryptor.decryptString(new byte[]{}, 211), "");

                        if (!stillUseFileNameList.contains(fileName)) {
                            new File(path).delete();
                            suffixFiles.remove(path);
                        }
                    }

                    int length2 = otherFiles.size();
                    for (int i = 1; otherFiles.size() > 5 && i < length2; i++) {
                        String path = otherFiles.get(0);
                        // Here the full, unmodified path is compared with the download file names.
                        if (!stillUseFileNameList.contains(path)) {
                            new File(path).delete();
                            otherFiles.remove(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static boolean isFileSizeMatch(Context context, String fileName, long size) {
        boolean isMatch = false;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            String path = getCachePath(context, fileName);
            File file = new File(path);
            // Integer division floors bytes to whole KB, so 10,239 bytes counts as 9 KB.
            // File.length is 0 for a missing file, hence the exists check below.
            long length = file.length() / 1024;
            // 大小（KB）偏差在正负10以内
            if (file.exists() && length > size - 10 && length < size + 10) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    public static void deleteFile(String fileName) {
        // Empty names are skipped, and the delete result and any exception are ignored, so callers
        // cannot tell whether the file was removed.
        if (TextUtils.isEmpty(fileName)) return;
        try {
            new File(fileName).delete();
        } catch (Exception e) {
            //ignore
        }
    }

    /*
     * 删除过期缓存文件
     */
    public static void cleanExpiredCache() {
        try {
            List<String> stillUseFileNameList = new ArrayList<String>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null,null,
                    null);
            if (downloads != null && downloads.size() > 0) {
                // 依次停止下载
                for (DownloadInfo d : downloads) {
                    // 2*24*60*60*1000 is 172,800,000 ms, so a download whose last modification is
                    // more than two days old counts as expired.
                    if ((System.currentTimeMillis() - d.getLastMod()) > 2 * 24 * 60 * 60 * 1000L) {
                        long id = d.getId();
                        DownloadManager.getInstance().cancel(id);
                        // An expired entry loses both its file and its companion file and is left
                        // out of the keep list.
                        deleteFile(d.getFileName());
                        deleteFile(d.getFileName()+StringDecoder.decode(new byte[]{}, 239));
                    } else {
                        // 没过期的文件名字
                        stillUseFileNameList.add(d.getFileName());
                    }
                }

                // Applies the same five-download cap as trimCache, in query order, over the full
                // result list.
                while (downloads.size() > 5) {
                    DownloadInfo info = downloads.remove(0);
                    long id = info.getId();
                    DownloadManager.getInstance().cancel(id);
                    deleteFile(info.getFileName());
                    deleteFile(info.getFileName()+ StringDecoder.decode(new byte[]{}, 135));
                    stillUseFileNameList.remove(info.getFileName());
                }
            }
            Context context = SdkManager.getInstance().getContext();
            if (context != null) {
                File dir = new File(context.getCacheDir() + StringDecryptor.decryptString(new byte[]{},
                        103));
                if (Build.VERSION.SDK_INT < 24) {
                    try {
                        dir = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{},
                                192) + StringDecoder.decode(new byte[]{}, 49));
                    }catch (Exception ignored) {
                    }
                }
                final List<String> suffixFiles = new ArrayList<String>();
                final List<String> otherFiles = new ArrayList<String>();
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        String path = file.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecryptor.decryptString(new byte[]{}, 55))) {
                                suffixFiles.add(path);
                            } else {
                                otherFiles.add(path);
                            }
                        }
                    }
                    int length = suffixFiles.size();
                    // Uses the same first-entry pruning as trimCache, sparing files whose stripped
                    // path names a kept download.
                    for (int i = 1; suffixFiles.size() > 5 && i < length; i++) {
                        String path = suffixFiles.get(0);
                        String fileName = path.replace(StringDecryptor.decryptString(new byte[]{}, 16), "");

                        if (!stillUseFileNameList.contains(fileName)) {
                            new File(path).delete();
                            suffixFiles.remove(path);
                        }
                    }

                    int length2 = otherFiles.size();
                    for (int i = 1; otherFiles.size() > 5 && i < length2; i++) {
                        String path = otherFiles.get(0);
                        if (!stillUseFileNameList.contains(path)) {
                            new File(path).delete();
                            otherFiles.remove(path);
                        }
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public static long findDownloadId(final String filePath, String filename) {
        // An empty path returns -1 without querying; -1 is also returned when nothing matches or
        // the query throws.
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        try {
            // filePath is the only element of the second query argument, so only the downloads
            // that argument selects are scanned.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null,
                    new String[]{filePath}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    String hint = info.getHint();
                    // A hint matches either the bare key for filename or that key with one extra
                    // suffix, and the first match wins.
                    if (encodeKey(filename).equals(hint) || (encodeKey(filename) + StringDecoder.decode(new byte[]{}, 15)).equals(hint)) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public static void deleteCache(String filePath) {
        // The argument is treated as a file name and resolved through getCachePath using the SDK
        // context.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try{
            Context context = SdkManager.getInstance().getContext();
            // A null SDK context gives an empty path here.
            String path = getCachePath(context, filePath);
            new File(path).delete();
        }catch (Exception e){
            //ignore
        }
    }
}
