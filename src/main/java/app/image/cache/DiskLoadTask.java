/*
 * Reads a previously cached image for one URL key: doWork looks up the file path in the loader's
 * memoryCache, decodes that file at full size and posts a DeliverRunnable to the main handler so
 * onLoaded runs there. A missing file, or any throwable during decoding, is reported through the
 * listener's onError. That call is made directly on the thread running doWork rather than posted.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.ads.task.executor.Task;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import app.ads.task.util.Logger;
import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DiskLoadTask extends Task {
    public final ImageLoader imageLoader;
    public final String key;
    public final ImageLoader.LoadListener listener;

    public DiskLoadTask(ImageLoader imageLoader, String key, ImageLoader.LoadListener listener) {
        this.imageLoader = imageLoader;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        if (new File(ImageLoader.memoryCache(imageLoader).get(key)).exists()) {

            Bitmap bitmap = null;
            try {
                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 29),StringDecoder.decodeString(new byte[]{}, 242) + ImageLoader.memoryCache(imageLoader).get(key));
                bitmap = BitmapFactory.decodeFile(ImageLoader.memoryCache(imageLoader).get(key));
                String decodeTempelate = StringDecryptor.decryptString(new byte[]{}, 143);
                boolean isNull = (bitmap == null);
                String decoObject = decodeTempelate + isNull;
                Logger.debugMessage(StringDecryptor.decryptString(new byte[]{}, 208),decoObject);

                // If decodeFile returned null, this getByteCount call throws and the catch reports
                // onError, so delivery happens only for a decoded bitmap.
                Logger.debugMessage(StringDecoder.decodeString(new byte[]{}, 145),
                        StringDecoder.decodeString(new byte[]{}, 16) + bitmap.getByteCount()+
                        StringDecoder.decodeString(new byte[]{}, 61) +
                        ImageLoader.describeSize(bitmap.getByteCount()));
                if (bitmap != null) {
                    // Delivery goes to this task's own listener, not to the loader's
                    // pendingListeners.
                    ThreadUtils2.MainHandler.getHandler().post(new DeliverRunnable(this, bitmap));
                }
            } catch (Throwable e) {
                listener.onError(key, StringDecryptor.decryptString(new byte[]{}, 146));
                e.printStackTrace();
            }

        } else {
            listener.onError(key, StringDecryptor.decryptString(new byte[]{}, 88));
        }
    }
}
