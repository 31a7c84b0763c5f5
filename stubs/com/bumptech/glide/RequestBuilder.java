package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Part of the Glide stand-in: loads a drawable resource or a URL's image. */
public class RequestBuilder {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private String url;
    private Integer resourceId;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /** Shows the image in {@code view}: a resource at once, a URL's image once it has been fetched. */
    public void into(final ImageView view) {
        if (resourceId != null) {
            view.setImageResource(resourceId);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                if (bitmap != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /** Fetches the image in the background; the future gives null when it cannot be decoded. */
    public Future<Bitmap> submit() {
        return EXECUTOR.submit(this::fetch);
    }

    private Bitmap fetch() {
        if (resourceId != null) {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
