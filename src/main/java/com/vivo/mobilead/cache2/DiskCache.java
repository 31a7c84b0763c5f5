/*
 * Keeps three DiskLruCache stores (data, image, resource) and an in-memory path index over a plain
 * file directory, all under the app's cache directory, behind one lazily created instance.
 * initialize must run first: until it does, the cache fields are null and most readers return
 * null, false, -1 or 1 instead of reading. Each caller key goes through toMd5, so an entry is
 * stored under its hex digest and a given url maps to the same key in every store. The bitmap
 * readers open a Snapshot, read stream 0, and close both the stream and the snapshot in the
 * normal, Exception and Throwable branches. getSampleSize reads only image bounds to choose a
 * factor that decodeBitmap then decodes with, and all stream writes share writeStream, which
 * commits one Editor per key.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.CacheLoadTask;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * Singleton reached through getInstance; the private constructor leaves every cache unset until
 * initialize is called.
 */
public class DiskCache {
    /**
     * Shared log tag, also handed out by getTag so the anonymous LruCache subclass in createCache
     * logs under the same tag.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, 114);
    /**
     * Store keyed by digest that the bitmap readers, getBytes, getEntrySize, hasData and putData
     * all use; set by createCache type 1.
     */
    private DiskLruCache dataCache;
    /**
     * Store behind hasImage, putImage and getImagePath; set by createCache type 2.
     */
    private DiskLruCache imageCache;
    /**
     * Store behind hasResource, putResource and getResourcePath; set by createCache type 3.
     */
    private DiskLruCache resourceCache;

    // ===== 文件缓存 =====
    private LruCache<String, String> pathIndex;
    /**
     * Directory for the file cache, set only by createCache type 4; putFile and getFilePath build
     * each file path as this directory plus the digest key.
     */
    private File cacheDir;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which the JVM does
     * once and thread-safely, so there is no explicit locking.
     */
    public static class InstanceHolder {
        private static final DiskCache INSTANCE = new DiskCache();

        public static DiskCache getInstance() {
            return INSTANCE;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Delegates to the holder, so every caller shares the same instance and the same opened
     * caches.
     */
    public static DiskCache getInstance() {
        return InstanceHolder.getInstance();
    }

    // 1: 数据缓存，2: 图片缓存，3: 资源缓存，4: 文件缓存
    public void initialize(Context context) {
        // Data store capped at 20971520 bytes (20 MiB), with one value per entry.
        createCache(1, context, StringDecoder.decode(new byte[]{}, 191),
                1, 1, 20971520L);
        // Image store capped at 10485760 bytes (10 MiB).
        createCache(2, context, StringDecoder.decode(new byte[]{}, 142),
                1, 1, 10485760L);
        createCache(3, context, StringDecryptor.decrypt(new byte[]{}, 248),
                1, 1, 10485760L);
        // For type 4 the 50 is not bytes: createCache turns it into the LruCache size, and with
        // the default size of one per entry it limits the file index to 50 paths.
        createCache(4, context, StringDecryptor.decrypt(new byte[]{}, 113),
                1, 1, 50L);
    }

    private DiskCache() {
    }

    /**
     * Each has* check only reports whether a snapshot exists for the url's digest in that store;
     * it reads no content.
     */
    public boolean hasImage(String url) {
        return hasEntry(imageCache, url);
    }

    public boolean hasData(String url) {
        return hasEntry(dataCache, url);
    }

    public boolean hasResource(String url) {
        return hasEntry(resourceCache, url);
    }

    /**
     * Decodes the data-store entry for url, shrunk by sampleSize; returns null for an empty url, a
     * null dataCache, a missing entry or a failed decode.
     */
    public Bitmap decodeBitmap(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (null == dataCache) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 168));
            return null;
        }

        // Entries are stored under the digest, so the raw url must be hashed the same way putData
        // hashed it.
        String key = toMd5(url);
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                // Factors of 1 or less decode at full size; a factor of 4 yields a bitmap a
                // quarter as wide and a quarter as tall, one sixteenth of the pixels.
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = false;
                    option.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, option);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 92) + e.getMessage());
            // On an Exception the stream is closed before the snapshot that owns it, and a close
            // failure is only logged so it cannot hide the first error.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 5) + e1.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 188) + e1.getMessage());
                }
            }
            // bitmap is still null here unless the failure came after the decode assignment.
            return bitmap;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 158) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 30) + e.getMessage());
                }
            }
            // Non-Exception Throwables are rethrown after the same cleanup so resources are
            // released even then.
            throw t;
        }
        // Normal path: release the stream and snapshot before handing back the decoded bitmap.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 184) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 210) + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * Picks an integer down-scaling factor so the cached image is not much larger than width by
     * height; the result is always at least 1 and is meant for decodeBitmap.
     */
    public int getSampleSize(String url, float width, float height) {
        // Both targets 0 means no constraint, so the full size is kept; one zero target is allowed
        // and handled per axis below.
        if (TextUtils.isEmpty(url) || (width == 0f && height == 0f)) {
            return 1;
        }

        if (null == dataCache) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 0));
            return 1;
        }

        // Same digest key as decodeBitmap, so both look at the same entry.
        String key = toMd5(url);
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        int scale = 1;

        try {
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // Per-axis factor, floored: a 1080 by 1920 image with targets 360 by 640 gives 3
                // and 3; a zero target makes that axis neutral at 1.
                int candidateA = width == 0 ? 1 : (int) Math.floor(options.outWidth / width);
                int candidateB = height == 0 ? 1 : (int) Math.floor(options.outHeight / height);
                // The smaller factor wins so neither side drops below its target: 1080 by 1920 for
                // 540 by 480 gives 2 and 4, so 2.
                scale = candidateA > candidateB ? candidateB : candidateA;
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 125) + e1.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 236) + e1.getMessage());
                }
            }
            // Any read or decode error falls back to no scaling.
            return 1;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 170) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 211) + e.getMessage());
                }
            }
            throw t;
        }
        // A factor of 0, as when a 300 pixel wide image is asked for 400 (floor(0.75) is 0), fails
        // this test and ends at the return of 1 below.
        if (scale > 1) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 198) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 154) + e.getMessage());
                }
            }
            return scale;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 251) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 180) + e.getMessage());
            }
        }
        // Reached on a miss, a factor of 0 or a factor of exactly 1.
        return 1;
    }

    /**
     * 获取图片宽+高
     * @param url 下载URL
     * @return 宽+高
     */
    public int[] getImageSize(String url) {
        // Null for an empty url or an uninitialized dataCache.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (null == dataCache) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 143));
            return null;
        }

        String key = toMd5(url);
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        int[] size;
        try {
            snapshot = dataCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // Only bounds were decoded, so this array costs no pixel memory; the values come
            // straight from the options the decoder filled in.
            size = new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 95) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 124) + e1.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 172) + e1.getMessage());
                }
            }
            return null;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 142) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 186) + e.getMessage());
                }
            }
            throw t;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 80) + e.getMessage());
            }
        }
        // Size is returned only after the stream and snapshot are closed.
        return size;
    }

    /**
     * Reads the whole data-store entry for the key into a new array, or returns null when reading
     * fails.
     */
    public byte[] getBytes(String originalKey) {

        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream os = null;
        byte[] buffer = null;
        try {

            String key = toMd5(originalKey);
            snapshot = dataCache.get(key);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                os = new ByteArrayOutputStream();
                // Length of value 0 as the cache reports it; it sizes the read buffer, and the
                // loop below reads until end of stream regardless of this size.
                int size = (int) snapshot.getLength(0);
                // 缓冲区至少 1 字节，否则空条目读取时一直返回 0
                buffer = new byte[Math.max(size, 1)];
                int len;
                // The loop copies buffer-sized chunks into os until read returns -1, so an entry
                // larger than size still arrives whole.
                inputStream.mark(size);
                while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, len);
                }

                os.flush();
                // buffer is replaced by the collected bytes, so the returned array is exactly the
                // bytes read, not the scratch buffer.
                buffer = os.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 195) + e.getMessage());
            DiskLruCache.a(snapshot);
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 101) + e1.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 249) + e1.getMessage());
                }
            }
            return null;
        } catch (Throwable t) {
            DiskLruCache.a(snapshot);
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 60) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 168) + e.getMessage());
                }
            }
            throw t;
        }
        // Called with the snapshot on the normal, Exception and Throwable paths alike, before the
        // streams are closed.
        DiskLruCache.a(snapshot);
        // With no stream nothing was read, so null is returned rather than the unset buffer.
        if (inputStream == null) {
            return null;
        }
        try {
            os.close();
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 203) + e.getMessage());
        }
        try {
            inputStream.close();
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 24) + e.getMessage());
        }
        return buffer;
    }

    /**
     * Returns the available() count of the data entry's stream, or -1 for an empty url, a null
     * dataCache, a missing entry, a null stream or any error.
     */
    public int getEntrySize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        int available = -1;
        boolean found = false;
        try {
            if (dataCache != null) {
                snapshot = dataCache.get(toMd5(url));
                if (snapshot != null) {
                    inputStream = snapshot.getInputStream(0);
                    if (inputStream != null) {
                        // found separates a real count of 0 from the miss case, which also leaves
                        // available at -1.
                        available = inputStream.available();
                        found = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecoder.decode(new byte[]{}, 66) + e.getMessage());
            try {
                IoUtils.close(inputStream, snapshot);
            } catch (Exception e1) {
                LogUtil.e(TAG, StringDecoder.decode(new byte[]{}, 34) + e1.getMessage());
            }
            return -1;
        } catch (Throwable t) {
            try {
                IoUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecryptor.decrypt(new byte[]{}, 168) + e.getMessage());
            }
            throw t;
        }
        // Miss path: still close anything opened before returning -1.
        if (!found) {
            try {
                IoUtils.close(inputStream, snapshot);
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(new byte[]{}, 226) + e.getMessage());
            }
            return -1;
        }
        try {
            IoUtils.close(inputStream, snapshot);
        } catch (Exception e) {
            LogUtil.e(TAG, StringDecryptor.decrypt(new byte[]{}, 106) + e.getMessage());
        }
        return available;
    }

    /**
     * Hands the load to a CacheLoadTask on the ThreadUtils2 executor; with an empty url or no
     * dataCache and a callback present, the callback gets a null result at once on the caller's
     * thread.
     */
    public void queueLoad(String url, int fragmentPeriod, LoadCallback callback) {
        if ((TextUtils.isEmpty(url) || dataCache == null) && callback != null) {
            callback.onResult(url, null);
            return;
        }
        ThreadUtils2.execute2(new CacheLoadTask(url, fragmentPeriod, callback));
    }

    /**
     * The three put methods differ only in the target store; all hash the key and copy the stream
     * via writeStream.
     */
    public boolean putResource(String key, InputStream inputStream) {
        return writeStream(resourceCache, key, inputStream);
    }

    public boolean putData(String url, InputStream inputStream) {
        return writeStream(dataCache, url, inputStream);
    }

    public boolean putImage(String url, InputStream inputStream) {
        return writeStream(imageCache, url, inputStream);
    }

    // ===== 文件缓存 =====

    /**
     * 写入文件缓存，成功或已有缓存时返回 true
     */
    public boolean putFile(String key, InputStream inputStream) {
        // Any exception, including one from the unzip step, is reported as a plain false.
        try {
            String md5Key = toMd5(key);
            // 如果已有缓存，直接返回成功
            String existingPath = pathIndex.get(md5Key);
            // A hit in the index returns true without reading inputStream, so the caller still
            // owns and must close it.
            if (!TextUtils.isEmpty(existingPath)) {
                return true;
            }
            // 写入文件
            String filePath = cacheDir.getAbsolutePath() + File.separator + md5Key;
            // The stream is passed to FileUtils2.unzip with the target path; the path is indexed
            // only when that call reports success.
            boolean ok = FileUtils2.unzip(filePath, inputStream);
            if (ok) {
                // Adding may push the index over its 50-entry limit, and the evicted path's file
                // is then deleted in the background.
                pathIndex.put(md5Key, filePath);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从数据缓存取条目对应的文件
     */
    public File getFile(String key) {
        // Hashes the key and asks dataCache for value 0 of that entry; an exception is logged and
        // yields null.
        try {
            String md5Key = toMd5(key);
            return dataCache.a(md5Key, 0);
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 18) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.a((DiskLruCache.Snapshot) null);
        }
    }

    /**
     * 获取文件绝对路径，找不到返回 ""
     */
    public String getFilePath(String key) {
        // Looks in the index first, then on disk, and returns "" when neither has the file.
        String md5Key = toMd5(key);
        String path = pathIndex.get(md5Key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        // LruCache 没命中，尝试直接查文件系统
        String filePath = cacheDir.getAbsolutePath() + File.separator + md5Key;
        File f = new File(filePath);
        if (f.exists()) {
            String absPath = f.getAbsolutePath();
            // Re-registering the found file moves it to the recent end and may evict, and so
            // delete, the least recent indexed file.
            pathIndex.put(md5Key, absPath);
            return absPath;
        }
        return "";
    }

    /**
     * Same scheduling as queueLoad; with a missing url or dataCache and a callback, it answers
     * null and stops.
     */
    public void queueFetch(String url, int fragmentPeriod, LoadCallback callback) {
        if (TextUtils.isEmpty(url) || dataCache == null) {
            if (callback != null) {
                callback.onResult(url, null);
                return;
            }
        }
        ThreadUtils2.execute2(new CacheLoadTask(url, fragmentPeriod, callback));
    }

    /**
     * Returns the urls with no data-store entry in their original order, keeping duplicates; null
     * or empty input gives null rather than an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }
        ArrayList<String> uncached = new ArrayList<String>();
        for (String url : urls) {
            if (!hasData(url)) {
                uncached.add(url);
            }
        }
        return uncached;
    }

    /**
     * Decodes the data-store entry at full size with no options; same null and cleanup rules as
     * decodeBitmap.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (null == dataCache) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 238));
            return null;
        }

        String key = toMd5(url);
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 127) + e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 194) + e1.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 215) + e1.getMessage());
                }
            }
            return bitmap;
        } catch (Throwable t) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 162) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 137) + e.getMessage());
                }
            }
            throw t;
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 7) + e.getMessage());
            }
        }
        if (snapshot != null) {
            try {
                snapshot.close();
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * Copies inputStream into value 0 of the entry for url's digest and returns true only once the
     * editor commits; a null cache returns false at once.
     */
    public boolean writeStream(DiskLruCache cache, String url, InputStream inputStream) {
        if (null == cache) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 120));
            return false;
        }

        String key = toMd5(url);
        InputStream in = null;
        OutputStream os = null;
        DiskLruCache.Editor editor = null;
        boolean result = false;

        try {
            // edit may return null, in which case nothing is written and result stays false.
            editor = cache.edit(key);
            // Both streams are wrapped in 8192-byte buffers, so the single-byte read and write
            // loop below stays in memory instead of hitting the files each byte.
            if (editor != null) {
                os = new BufferedOutputStream(editor.newOutputStream(0), 8192);
                in = new BufferedInputStream(inputStream, 8192);

                int ch = -1;
                // The copy runs until inputStream ends; the caller's stream is read to the end but
                // is otherwise left to the IoUtils calls below.
                while ((ch = in.read()) != -1) {
                    os.write(ch);
                }
                os.flush();

                // Commit publishes the entry; only after it succeeds is result set to true.
                editor.commit();
                result = true;
            }
            // Flushed after every write attempt, including when no editor was granted.
            cache.flush();
        } catch (IOException e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 233) + e.getMessage());
            // After an IOException the editor is aborted so the half-written entry is not
            // committed.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 14) + e.getMessage());
                }
            }
            try {
                IoUtils.close(os);
                IoUtils.close(in);
            } catch (Exception e1) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 162) + e1.getMessage());
            }
            // result can already be true here if the commit succeeded and only the flush threw.
            return result;
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 43) + e.getMessage());
            try {
                IoUtils.close(os);
                IoUtils.close(in);
            } catch (Exception e1) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 169) + e1.getMessage());
            }
            return result;
        } catch (Throwable t) {
            try {
                IoUtils.close(os);
                IoUtils.close(in);
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 248) + e.getMessage());
            }
            throw t;
        }
        try {
            IoUtils.close(os);
            IoUtils.close(in);
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 78) + e.getMessage());
        }

        return result;
    }

    /**
     * Turns each byte into two lowercase hex digits, so a 16-byte digest gives 32 characters; null
     * input gives "".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff makes the byte unsigned: the byte -1 becomes 255, giving "ff", not
            // a sign-extended value.
            String hex = Integer.toHexString(0xff & bytes[i]);
            // Pads single-digit values, for example 10 becomes "0a", so every byte takes exactly
            // two characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Builds the storage key for a url: the hex of the url's digest, or on any failure the decimal
     * hashCode, which can be negative such as "-12345".
     */
    public String toMd5(String url) {
        String md5 = "";
        // An empty or null url gives "", which hasEntry treats as no entry.
        if (TextUtils.isEmpty(url)) {
            return md5;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{}, 223));
            messageDigest.update(url.getBytes());
            byte[] bytes = messageDigest.digest();
            md5 = toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Both catch branches use the same fallback, so a url keeps a stable key even without
            // the digest algorithm.
            md5 = String.valueOf(url.hashCode());
        } catch (Exception e) {
            md5 = String.valueOf(url.hashCode());
        }

        return md5;
    }

    /**
     * Builds the image path from the cache directory, two fixed segments, the url digest and a
     * suffix, only when the image store has the entry; otherwise "".
     */
    public String getImagePath(Context context, String imageUrl) {
        if (hasImage(imageUrl)) {
            String path = null;
            try {
                // The path is assembled from strings only; no file is opened or checked here.
                path = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 53)
                        + StringDecoder.decode(new byte[]{}, 79)
                        + toMd5(imageUrl) + StringDecryptor.decrypt(new byte[]{}, 239);
                return path;
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 59) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Resource variant of getImagePath with its own fixed segments; returns "" when hasResource is
     * false or building the path fails.
     */
    public String getResourcePath(Context context, String imageUrl) {
        if (hasResource(imageUrl)) {
            String path = null;
            try {
                path = context.getCacheDir().getAbsolutePath() + StringDecryptor.decrypt(new byte[]{}, 15)
                        + StringDecryptor.decrypt(new byte[]{}, 144)
                        + toMd5(imageUrl) + StringDecryptor.decrypt(new byte[]{}, 250);
                return path;
            } catch (Exception e) {
                LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 221) + e.getMessage());
            }
        }

        return "";
    }

    /**
     * True only when a snapshot exists for the url's digest in the given store; an empty url, a
     * null store, an empty key or a read error all give false.
     */
    public boolean hasEntry(DiskLruCache cache, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (null == cache) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 140));
            return false;
        }

        String key = toMd5(url);
        // Guards the "" key that toMd5 returns for empty input, so the store is never queried with
        // it.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        DiskLruCache.Snapshot snapshot = null;
        try {
            // The snapshot is opened only to test for presence and is closed in the finally block,
            // even on the early true.
            snapshot = cache.get(key);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException e) {
            LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 80) + e.getMessage());
        } catch (Exception e) {
            LogUtil.log(TAG, StringDecoder.decode(new byte[]{}, 60) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 224) + e.getMessage());
                }
            }
        }

        return false;
    }

    /**
     * Opens one store under the app cache directory plus cacheName and assigns it by type; types 1
     * to 3 open a DiskLruCache, type 4 sets up the file index.
     */
    private void createCache(int type, Context context, String cacheName, int ValueCount, int appVersion, long maxSize) {
        // cacheName is appended directly, so it must carry its own leading separator.
        String cacheDir = context.getCacheDir().getAbsolutePath() + cacheName;
        File dir = new File(cacheDir);
        // mkdir creates only the last level; the exists check below skips setup if creation
        // failed.
        if (!dir.exists()) {
            dir.mkdir();
        }

        if (dir.exists()) {
            try {
                if (type == 1) {
                    dataCache = DiskLruCache.open(dir, ValueCount, appVersion, maxSize);
                } else if (type == 2) {
                    imageCache = DiskLruCache.open(dir, ValueCount, appVersion, maxSize);
                } else if (type == 3) {
                    resourceCache = DiskLruCache.open(dir, ValueCount, appVersion, maxSize);
                } else if (type == 4) {
                    // 文件缓存：按条目数淘汰，被淘汰的文件会被删除
                    this.cacheDir = dir;
                    // LruCache sized by maxSize with the default one-per-entry size, so for type 4
                    // it holds 50 paths.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            // Logged for every removal, including replacements by put where
                            // evicted is false.
                            LogUtil.log(DiskCache.getTag(), key + StringDecoder.decode(new byte[]{}, 95) + oldValue
                                    + StringDecryptor.decrypt(new byte[]{}, 148) + newValue);
                            // Only true evictions delete the file; a replacement by put for the
                            // same key leaves the old file on disk.
                            if (evicted) {
                                FileUtils2.deleteInBackground(oldValue);
                            }
                        }
                    };
                    // 扫描已有文件
                    File[] files = dir.listFiles();
                    // Seeds the index from files already on disk, named by digest; with more than
                    // 50 files, the earliest ones added are evicted at once and their files
                    // deleted.
                    for (File f : files) {
                        pathIndex.put(f.getName(), f.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 11) + e.getMessage());
            } catch (Exception e2) {
                LogUtil.log(TAG, StringDecryptor.decrypt(new byte[]{}, 208) + e2.getMessage());
            }
        }
    }

}
