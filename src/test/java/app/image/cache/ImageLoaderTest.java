/*
 * Checks ImageLoader.shared().fetch when the load fails before any request is made. onError must
 * run on the main looper with the requested URL, and onLoaded must never run. The local server
 * must see no hits, and no pending listener may remain for that URL. The server answers every path
 * with the same four bytes and counts requests in hits.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * ImageLoader.shared().fetch for an image on 127.0.0.1. Its path handling splits the URL at a hidden
 * separator, which comes out empty here, so the request is never made; the listener must still hear
 * the error (it used to be registered only after that point, so the error was lost).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private HttpServer server;
    /**
     * Written on the server's thread and read by the test, which only expects it to stay 0.
     */
    private int hits;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            hits++;
            // The same four bytes are served with status 200 for every path.
            byte[] png = new byte[]{(byte) 0x89, 'P', 'N', 'G'};
            exchange.sendResponseHeaders(200, png.length);
            OutputStream os = exchange.getResponseBody();
            os.write(png);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void failedFetchReachesTheListenerOnTheMainThread() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
        final String[] error = new String[1];
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoader.shared().fetch(context, url, new ImageLoader.LoadListener() {
            @Override
            public void onError(String u, String message) {
                // This assertion runs inside the callback, so an error delivered off the main
                // thread fails the test.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                error[0] = u;
            }

            @Override
            public void onLoaded(String u, Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        // Drains the main looper so a posted onError runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, error[0]);
        assertNull(loaded[0]);
        assertEquals(0, hits);
        // nothing left waiting for that URL
        assertNull(ImageLoader.shared().pendingListeners.get(url));
        assertNotNull(ImageLoader.shared());
    }
}
