/*
 * Loads images by URL for listeners. fetch serves a decodable cached file through DiskLoadTask;
 * otherwise it joins an in-flight request for the same URL or starts an OkHttp download. A large
 * response is downsampled and re-encoded toward an 80 KB target, while a small one is written raw,
 * and either way the file path is recorded in memoryCache under the URL. pendingListeners holds
 * the listeners waiting on each download; deliverBitmap and deliverError notify them on the main
 * thread and then remove the URL.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ads.task.singleton.SingletonBase;
import app.ads.task.executor.TaskExecutor;
import app.ads.task.util.DigestUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class ImageLoader extends SingletonBase {
    public OkHttpClient client = new OkHttpClient();

    // url -> 本地缓存文件路径
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    /**
     * A key present here marks a URL with a download in flight. fetch adds later listeners to the
     * existing set instead of starting another request, and both deliver methods post only while
     * the key exists and remove it afterwards.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> pendingListeners =
            new ConcurrentHashMap<>();
    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }
    /**
     * Divides by the largest unit the size reaches (1024, 1048576 or 1073741824), formats with the
     * DecimalFormat pattern and appends that band's suffix; zero returns the preset string
     * unformatted. For example, 81920 is below 1048576, so it becomes 81920 / 1024 = 80 plus the
     * second band's suffix.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 32));
        String fileSizeString = StringDecryptor.decryptString(new byte[]{}, 53);
        if (size == 0) {
            return fileSizeString;
        }
        if (size < 1024) {
            fileSizeString = df.format((double) size) + StringDecoder.decodeString(new byte[]{}, 17);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + StringDecoder.decodeString(new byte[]{}, 91);
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + StringDecoder.decodeString(new byte[]{}, 114);
        } else {
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decodeString(new byte[]{}, 39);
        }

        return fileSizeString;
    };
    /**
     * Encodes the bitmap toward MAX_BYTES and saves the encoded bytes under the URL via
     * saveToDisk. It returns the bitmap that was encoded: the input, or in the PNG branch a
     * downsampled copy.
     */
    public final Bitmap compressAndSave(Context ctx, int quality, String url, Bitmap bitmap) {
        Bitmap selectBm = bitmap;
        int limitSize = MAX_BYTES;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            int quality_head = quality;
            int quality_step = 5;
            //不含透明通道时用JPEG逐步降质压缩
            if(!bitmap.hasAlpha()){

                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 117), StringDecryptor.decryptString(new byte[]{}, 60));
                Bitmap.CompressFormat coms = Bitmap.CompressFormat.JPEG;
                //如果长度大于边界值则不断压缩
                boolean bnext = true;
                // A pass compresses only if the last output still exceeds limitSize with quality
                // above 5, or if quality is exactly 90. Because the buffer starts empty, the first
                // pass writes only when starting at 90, the value fetch passes. Trace: compress at
                // 90; if that exceeds 81 920 bytes, try 85, then 80, stopping once under the limit
                // or after quality 10.
                while (bnext) {
                    bnext = (baos.toByteArray().length > limitSize && quality_head > 5);
                    bnext = (bnext || (quality_head == 90));
                    if(bnext){
                        baos.reset();
                        bitmap.compress(coms,quality_head,baos);
                    }
                    quality_head -= quality_step;
                };
            } else {
                Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 45));
                Bitmap.CompressFormat cproj = Bitmap.CompressFormat.PNG;
                // Android's PNG encoding is lossless and ignores the quality value, so an
                // oversized PNG can only shrink by decoding it again at a lower resolution.
                bitmap.compress(cproj,quality,baos);
                boolean blimit = (baos.toByteArray().length > limitSize);
                    if(blimit) {
                        Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 42) + formatFileSize(baos.toByteArray().length));
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        //设置成了true,不占用内存，只获取bitmap宽高
                        opt.inJustDecodeBounds = true;

                        InputStream is = new ByteArrayInputStream(baos.toByteArray());
                        BitmapFactory.decodeStream(is, null, opt);

                        // This sets a pixel budget of 66 560. For a 1000 x 1000 image the sample
                        // size comes out as 4, giving 250 x 250 = 62 500 pixels.
                        int newOpts = 65*1024;
                        opt.inSampleSize = calculateSampleSize(opt,-1,newOpts);
                        //重新获取
                        opt.inJustDecodeBounds = false;
                        // RGB_565 uses two bytes per pixel instead of four but keeps no alpha, so
                        // the re-encoded PNG carries no transparency.
                        opt.inPreferredConfig = Bitmap.Config.RGB_565;
                        is = new ByteArrayInputStream(baos.toByteArray());
                        selectBm =  BitmapFactory.decodeStream(is, null, opt);
                        baos.reset();
                        selectBm.compress(cproj,quality,baos);
                    };
            }



            // Whatever the chosen branch left in baos is written, even when it is still above
            // limitSize.
            saveToDisk(ctx, url, baos.toByteArray());

            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return selectBm;
    }

    /**
     * Rounds the raw estimate up. At most 8 it goes to the next power of two (3 becomes 4, 5
     * becomes 8); above 8 it goes to the next multiple of 8 (9 becomes 16, 17 becomes 24).
     * BitmapFactory rounds a sample size down to a power of two, so 24 decodes as 16.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int expectDimension,
                                          int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, expectDimension, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

       /**
        * lowerBound is the smallest factor bringing width times height within maxNumOfPixels.
        * upperBound is the largest factor keeping both sides at least minSideLength, or 128 when
        * that limit is -1; a value of -1 disables either limit. With only a pixel limit, as in
        * both callers, the result is lowerBound: for 2000 x 1500 and 262 144 pixels, sqrt(3000000
        * / 262144) is about 3.38, giving 4.
        */
       public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
          int h = options.outHeight;
           int w = options.outWidth;

       int lowerBound = (maxNumOfPixels == -1) ? 1 :
               (int) Math.ceil(Math.sqrt((double) w * h / maxNumOfPixels));
           int upperBound = (minSideLength == -1) ? 128 :
               (int) Math.min(Math.floor((double) w / minSideLength), Math.floor((double) h / minSideLength));

           if (upperBound < lowerBound) {
               // return the larger one when there is no overlapping zone.
               return lowerBound;
           }
           if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
               return 1;
           } else if (minSideLength == -1) {
        return lowerBound;
       } else {
           return upperBound;
        }
       }

    /**
     * Byte target for encoded output, 80 KB, used as compressAndSave's limit and as the divisor in
     * fetch's size ratio.
     */
    private static final int MAX_BYTES = 80*1024;
    /**
     * These static helpers only forward to the given loader's instance members; fetch's callbacks
     * and DiskLoadTask reach the loader through them.
     */
    public static void removePendingStatic(ImageLoader loader,String url){
        loader.removePending(url);
    }
    public static ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> pendingStatic(ImageLoader loader){
        return loader.pendingListeners;
    }
    public static Bitmap compressAndSaveStatic(ImageLoader loader,Context context, int quality,String url, Bitmap bitmap){
        return loader.compressAndSave(context,quality,url,bitmap);
    }
    public static LruCache<String, String> memoryCache(ImageLoader loader){
        return loader.memoryCache;
    }
    public static void deliverErrorStatic(ImageLoader loader, String url, String message){
        loader.deliverError(url, message);
    }
    public static void deliverBitmapStatic(ImageLoader loader, String url, Bitmap bitmap){
        loader.deliverBitmap(url, bitmap);
    }

    public final void removePending(String url){
        pendingListeners.remove(url);
    }
    /**
     * Decodes the bytes at full size and returns the bitmap, or null when BitmapFactory cannot
     * decode them.
     */
    public static Bitmap decodeBytes(byte []bytes){
        Bitmap bm = null;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(bytes);
        bm = new SoftReference<>(BitmapFactory.decodeStream(is, null, opt)).get();
        try {
            is.close();
        } catch (IOException ex){
            ex.printStackTrace();
        }


         return bm;
    }

    public static void saveToDiskStatic(ImageLoader loader,Context context, String url, byte []bytes) {
        loader.saveToDisk(context,url,bytes);
    }
    /**
     * find succeeds on a match anywhere in the string, not only on a full match. The pattern is
     * compiled again on every call.
     */
    public boolean isUrl(String url){
        Pattern pattern = Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 178));

        if(pattern.matcher(url).find()){
            return true;
        } else {
            return false;
        }
    }
    public static ImageLoader shared(){
       return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
    }
    public void loadWithSize(Context context, String url, int maxSize,
                LoadListener listener) {
        fetch(context,url,listener);
    }
    public void load2(Context context, String url, LoadListener listener) {
        loadWithSize(context,url,2,listener);
    }

    /**
     * Writes the bytes to a private app directory under a file named by DigestUtil's digest of the
     * URL, so each URL maps to one file and a new save overwrites it. The path enters memoryCache
     * only after the write succeeds; an IOException is logged and leaves any existing entry
     * unchanged.
     */
    public final void saveToDisk(Context context, String url, byte [] bytes) {
        //图片保存目录
        File dir = context.getDir(StringDecoder.decodeString(new byte[]{}, 181),Context.MODE_PRIVATE);

        // Called before every write, so the first save after the map empties clears files left
        // from earlier runs.
        prepareCacheDir(dir);

        try {
            String filename = DigestUtil.digest(url);
            File file = new File(dir.getAbsolutePath(), filename);
            Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 239),StringDecryptor.decryptString(new byte[]{}, 204) + file.getAbsolutePath());

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 9),StringDecryptor.decryptString(new byte[]{}, 123) +formatFileSize(file.length()));
            fos.flush();
            fos.close();

            // LruCache counts entries here because sizeOf is not overridden. Past 500 URLs the
            // least recently used path is dropped while its file stays on disk.
            memoryCache.put(url, file.getAbsolutePath());//这里是缓存

        } catch (IOException e) {
            String err = StringDecoder.decodeString(new byte[]{}, 81) + e.getMessage();
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 155), err);
        }
    }
    /**
     * Needs both a map entry and a file BitmapFactory can decode, which costs a full decode. An
     * evicted entry or an unreadable file makes fetch download again.
     */
    public final boolean hasDiskCopy(String url) {
        return memoryCache.get(url) != null
                && BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Posts only when listeners are registered for the URL. The set is read inside the posted
     * Runnable, so listeners that join before it runs are notified too, and the key is then
     * removed so a later fetch starts afresh.
     */
    public final void deliverError(final String url, final String message) {
        if(this.pendingListeners.containsKey(url)){
            {
                {
                    ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            CopyOnWriteArraySet<LoadListener> list =
                                    pendingStatic(ImageLoader.this).get(url);
                            if ((list != null) && (list.size() > 0)) {
                                for (LoadListener l : list) {
                                    l.onError(url, message);
                                }
                                list.clear();
                            }
                            removePendingStatic(ImageLoader.this, url);
                        }
                    });
                }
            }
        };
    }

    /**
     * Each waiting listener gets its own mutable ARGB_8888 copy, so one listener editing or
     * recycling its bitmap cannot affect another. A null copy or a copy failure becomes onError
     * for that listener only.
     */
    public final void deliverBitmap(final String url, final Bitmap bm) {
        if(this.pendingListeners.containsKey(url)){
            {
                {
                    ThreadUtils2.MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            CopyOnWriteArraySet<LoadListener> list =
                                    pendingStatic(ImageLoader.this).get(url);
                            if ((list != null) && (list.size() > 0)) {
                                // 每个监听者拿到一份拷贝，原图随后回收
                                for (LoadListener l : list) {
                                    try {
                                        Bitmap copy_b = bm.copy(Bitmap.Config.ARGB_8888, true);

                                        if (copy_b!= null) {
                                            l.onLoaded(url,copy_b);
                                        } else {
                                            l.onError(url,StringDecoder.decodeString(new byte[]{}, 248));
                                        }
                                    } catch (Exception ex) {
                                        l.onError(url, StringDecoder.decodeString(new byte[]{}, 61));
                                    }

                                }
                                list.clear();
                                // The source is recycled after every copy is made, so callers must
                                // not touch the bitmap they passed in once this Runnable has run.
                                // When the set is empty the source is left as is.
                                if((bm!= null)&&(!bm.isRecycled())){
                                    bm.recycle();
                                }
                            }
                            removePendingStatic(ImageLoader.this, url);
                        }
                    });
                }
            }
        }
    }
    /**
     * Creates the directory when missing. Otherwise, only while memoryCache has no entries, it
     * deletes every file there; since the map lives only in memory, an empty map means no file in
     * it is referenced.
     */
    public final void prepareCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                //clean pre cache files
                File[] files = cacheDir.listFiles();
                if ((files == null) || (files.length <= 0)) {
                    return;
                }
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }
    /**
     * A missing entry is reported right away on the caller's thread. Otherwise the read goes to a
     * DiskLoadTask, which notifies this listener directly rather than through pendingListeners.
     */
    public final void loadFromMemory(final String url, final LoadListener listener) {//从缓存中加载
        if (memoryCache == null || memoryCache.get(url) == null) {
            listener.onError(url, StringDecoder.decodeString(new byte[]{}, 87));
            return;
        }

        TaskExecutor.getInstance().executeNow(new DiskLoadTask(this, url, listener));
    }
    public void fetch(final Context context, final String url, final LoadListener listener) {
        // hasDiskCopy has already decoded the file once; DiskLoadTask decodes it again to deliver
        // it.
        if ((hasDiskCopy(url))) {
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 151) + url);
            loadFromMemory(url, listener);
            return;
        } else if(pendingListeners.containsKey(url)){
            Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 112), StringDecryptor.decryptString(new byte[]{}, 173) + url);

            CopyOnWriteArraySet<LoadListener> list = pendingListeners.get(url);
            if (list == null) {
                list = new CopyOnWriteArraySet<>();
            }
            list.add(listener);
            return;
        }

        // Registering before the request is enqueued means a second fetch for this URL during the
        // download takes the branch above.
        CopyOnWriteArraySet<LoadListener> list = new CopyOnWriteArraySet<>();
        list.add(listener);
        pendingListeners.put(url, list);
        try {
            String requestImageUrl = url;
            // 对最后一段路径做编码
            int urlindex = url.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 114));
            ++ urlindex;
            if(urlindex > 0) {
                String no_chinesepart = url.substring(urlindex);
                String temp_encodestr = isUrl(no_chinesepart) ?
                        URLEncoder.encode(no_chinesepart,StringDecryptor.decryptString(new byte[]{}, 64)) : no_chinesepart;
                String toppart = url.substring(0,urlindex);
                    requestImageUrl = toppart + temp_encodestr;
            }
                    Request request = new Request.Builder()
                            .get()
                            .url(requestImageUrl)
                            .build();
                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 250), StringDecryptor.decryptString(new byte[]{}, 232) + url);
                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 73), StringDecryptor.decryptString(new byte[]{}, 74) + requestImageUrl);
                    // OkHttp runs these callbacks on its own background threads, so decoding,
                    // compression and file writes stay off the main thread; only delivery is
                    // posted back.
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            deliverErrorStatic(ImageLoader.this,url, StringDecryptor.decryptString(new byte[]{}, 199)+ e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                byte []bytes = response.body().bytes();

                                BitmapFactory.Options opt = new BitmapFactory.Options();
                                //设置成了true,不占用内存，只获取bitmap宽高
                                opt.inJustDecodeBounds = true;
                                InputStream is = new ByteArrayInputStream(bytes);
                                BitmapFactory.decodeStream(is, null, opt);
                                is.close();
                                int newOpts = 256*1024;
                                int md = MAX_BYTES;
                                int nba_len = new Long(bytes.length).intValue();
                                // Estimates how far the download exceeds MAX_BYTES, minus one. For
                                // example, 200 000 bytes gives 200000 / 81920 = 2, minus 1 = 1,
                                // and anything under 81 920 bytes gives -1.
                                int srate = nba_len / md - 1;
                                {
                                    //计算缩放比率
                                    opt.inSampleSize = calculateSampleSize(opt,-1,newOpts);
                                    // With a sample factor s the pixel count shrinks by s squared,
                                    // so the estimate is scaled the same way. For s = 4 and 1 600
                                    // 000 bytes: 1600000 / 16 = 100000, then / 81920 = 1, minus 1
                                    // = 0.
                                    srate = opt.inSampleSize > 1 ? (nba_len / (opt.inSampleSize * opt.inSampleSize) / md - 1) : srate;
                                }
                                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 162), StringDecoder.decodeString(new byte[]{}, 94) + describeSize(nba_len));
                                if(srate > 1) {
                                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 201), StringDecryptor.decryptString(new byte[]{}, 182) + opt.inSampleSize);
                                }
                                //重新获取
                                opt.inJustDecodeBounds = false;

                                Bitmap bitmap = null;
                                // The raw-bytes branch runs only when the image fits 262 144
                                // pixels at full size and the download is under 81 920 bytes.
                                // Everything else is decoded with the sample factor and
                                // re-encoded.
                                if((opt.inSampleSize >= 2)|| (srate >= 0)){
                                    is = new ByteArrayInputStream(bytes);
                                    bitmap = BitmapFactory.decodeStream(is, null, opt);
                                    is.close();
                                    if (bitmap != null) {
                                        Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 206), StringDecoder.decodeString(new byte[]{}, 160));
                                        // Quality 90 is where compressAndSave's JPEG loop begins.
                                        // The bitmap delivered next is this sampled decode, which
                                        // deliverBitmap recycles after copying.
                                        compressAndSaveStatic(ImageLoader.this, context, 90, url, bitmap);
                                        if (bitmap != null) {
                                            deliverBitmapStatic(ImageLoader.this,url,bitmap);
                                            return;
                                        }
                                    }
                                } else {
                                    Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder.decodeString(new byte[]{}, 77));
                                    saveToDiskStatic(ImageLoader.this, context, url, bytes);
                                    Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 70), StringDecoder.decodeString(new byte[]{}, 10) + memoryCache(ImageLoader.this).get(url));

                                    // If saveToDisk failed there is no entry, so the File
                                    // constructor gets null and throws, and the outer catch
                                    // reports the error.
                                    File t_jimg_file = new File(memoryCache(ImageLoader.this).get(url));
                                    Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 28), t_jimg_file.exists() + StringDecryptor.decryptString(new byte[]{}, 85) + memoryCache(ImageLoader.this).get(url) + StringDecoder.decodeString(new byte[]{}, 100)+t_jimg_file.getTotalSpace());

                                    Bitmap tp_bitmap = BitmapFactory.decodeFile(memoryCache(ImageLoader.this).get(url));
                                    if(tp_bitmap == null){
                                        Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 135), StringDecoder.decodeString(new byte[]{}, 99));
                                        decodeBytes(bytes);
                                    }
                                    is = new ByteArrayInputStream(bytes);
                                    // Delivery uses a full-size decode of the downloaded bytes,
                                    // independent of the file check above.
                                    bitmap = BitmapFactory.decodeStream(is);
                                    is.close();
                                    if(bitmap != null) {
                                        deliverBitmapStatic(ImageLoader.this,url,bitmap);
                                        return;
                                    }
                                    // 本地解码失败时交给Glide加载
                                    Future<Bitmap> future =
                                            Glide.with(context)
                                                    .asBitmap()
                                                    .load(url)
                                                    .submit();

                                    bitmap = null;
                                    try {
                                        // Blocks this OkHttp thread until Glide finishes its own
                                        // request for the unencoded url. Any failure is printed
                                        // and leaves bitmap null, so the error below is delivered.
                                        bitmap = future.get();
                                    } catch(Throwable ex){
                                        ex.printStackTrace();
                                    }
                                    if (bitmap != null) {
                                        deliverBitmapStatic(ImageLoader.this, url, bitmap);
                                        return;
                                    }
                                }
                                // Reached when neither branch produced a bitmap to deliver.
                                deliverErrorStatic(ImageLoader.this,url, StringDecryptor.decryptString(new byte[]{}, 139));
                            } catch (Throwable e){
                                e.printStackTrace();
                                // Any throwable while handling the response becomes an error for
                                // every listener waiting on the URL.
                                deliverErrorStatic(ImageLoader.this,url, StringDecoder.decodeString(new byte[]{}, 109) + e.getMessage());
                            }
                        }
                    });
        } catch (Throwable e1) {
            // Failures before the call is enqueued, such as a URL the OkHttp request builder
            // rejects, still go through deliverError, which also clears the entry registered
            // above.
            deliverError(url,StringDecoder.decodeString(new byte[]{}, 187) +e1.getMessage());
        }
    }
    public static String describeSize(long totalSize){
        return formatFileSize(totalSize);
    }

    /**
     * deliverBitmap, deliverError and DeliverRunnable call these on the main thread.
     * loadFromMemory's miss and DiskLoadTask's errors call onError on the thread making the call.
     */
    public interface LoadListener {
        void onError(String url, String message);

        void onLoaded(String url, Bitmap bitmap);
    }

}
