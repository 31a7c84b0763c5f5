/*
 * Checks the SDK's image download and disk-cache path under Robolectric. The first test serves a
 * known payload from LoopbackAdServer, loads it through ImageLoader, and expects the callback to
 * return a cached File with identical bytes. The second checks that DiskCache.queueLoad calls its
 * callback exactly once for an empty URL. The third checks that DiskCache.writeStream commits a
 * whole stream into a DiskLruCache. Each test gets a fresh server and an initialized SdkManager,
 * and tearDown stops the server.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.cache2.DiskLruCache;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** An ad image loads through ImageLoader from the loopback server into the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Created anew for each test and stopped in tearDown, so recorded requests never carry over
     * between tests.
     */
    private LoopbackAdServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackAdServer();
        // SdkInitTest shows that init opens the disk cache, so DiskCache is ready for every test
        // here.
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-app");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void imageIsDownloadedIntoTheDiskCache() throws Exception {
        // A fixed twelve-byte payload that is compared byte for byte with the cached file.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        server.setImage(png);
        String url = server.base() + "/img/cover.png";
        // Receives a File, bytes, a Bitmap or an error, so a failing assertion can print what
        // actually arrived.
        final AtomicReference<Object> result = new AtomicReference<>();
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBytesLoaded(String u, byte[] bytes, File file) {
                // Prefers the file over the raw bytes, so the File check passes only when the
                // image was written to disk.
                result.set(file != null ? file : bytes);
            }

            @Override
            public void onBitmapLoaded(String u, android.graphics.Bitmap bitmap) {
                result.set(bitmap);
            }

            @Override
            public void onLoadFailed(VivoAdError error) {
                result.set(error);
            }
        });
        // Polls for up to 10 s, idling the main looper so posted callbacks run and sleeping 20 ms
        // so the background download can progress.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(result.get());
        assertTrue(String.valueOf(result.get()), result.get() instanceof File);
        assertTrue(DiskCache.getInstance().hasData(url));
        assertArrayEquals(png, Files.readAllBytes(((File) result.get()).toPath()));
        // The server records requests in arrival order; the first one must be a GET for the
        // requested path.
        assertTrue(server.requests.get(0).startsWith("GET /img/cover.png"));
    }

    @Test
    public void queueLoadOfAnEmptyUrlAnswersItsCallbackOnce() throws Exception {
        final AtomicInteger answers = new AtomicInteger();
        // The latch needs two countdowns, so it opens early only if the callback fires twice;
        // otherwise await gives up after 2 s and the count must be exactly 1.
        final CountDownLatch twice = new CountDownLatch(2);
        DiskCache.getInstance().queueLoad("", 0, new LoadCallback() {
            @Override
            public void onResult(String u, File file) {
                answers.incrementAndGet();
                twice.countDown();
            }
        });
        twice.await(2, TimeUnit.SECONDS);
        assertEquals(1, answers.get());
    }

    @Test
    public void aWrittenStreamIsCommittedWithItsWholeLength() throws Exception {
        // A fresh temp directory makes the cache start empty; 1 << 20 is 1,048,576, far above the
        // three bytes written.
        DiskLruCache cache = DiskLruCache.open(Files.createTempDirectory("dc").toFile(), 1, 1, 1 << 20);
        assertTrue(DiskCache.getInstance().writeStream(cache, "u", new ByteArrayInputStream(new byte[]{1, 2, 3})));
        // A size of 3 shows all three stream bytes were counted after the commit.
        assertEquals(3, cache.size());
    }
}
