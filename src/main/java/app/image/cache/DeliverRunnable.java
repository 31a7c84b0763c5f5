/*
 * Passes the bitmap to its task's listener when run, printing and swallowing anything onLoaded
 * throws; DiskLoadTask posts it to the main handler.
 */
package app.image.cache;

import android.graphics.Bitmap;

public class DeliverRunnable implements Runnable {

    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public DeliverRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try{

            task.listener.onLoaded(task.key, bitmap);
        } catch(Throwable ex){
            ex.printStackTrace();
        }
    }
}
