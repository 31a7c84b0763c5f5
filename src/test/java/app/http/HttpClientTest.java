package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** HttpClient / HttpClientManager against a server on 127.0.0.1 that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads the request body to the end, so POST bodies are echoed in full.
            while ((n = in.read(buf)) != -1) {
                got.write(buf, 0, n);
            }
            // For a request with no body the text ends in a space, as in "GET /ip ".
            String body = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + got.toString("UTF-8");
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            if (exchange.getRequestURI().getPath().equals("/cut")) {
                // the connection drops while the body streams
                exchange.sendResponseHeaders(200, out.length + 100);
                exchange.getResponseBody().write(out);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            // Only /missing gets 404; every other path gets 200.
            int code = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // The base URL is built from the port actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostGiveStatusAndBodyText() {
        HttpClient client = new HttpClient();
        // The space in "a b" must be sent as %20, not "+", for the echoed URI to match.
        HttpResponse get = client.getWithParams(base + "/city", Collections.singletonMap("q", "a b"));
        assertEquals(200, get.getStatusCode());
        // callers read the body text as getUrl()
        assertEquals("GET /city?q=a%20b ", get.getUrl());
        assertTrue(get.getContentType().startsWith("text/plain"));

        HttpResponse post = client.postString(base + "/report", "{\"a\":1}");
        assertEquals(200, post.getStatusCode());
        assertEquals("POST /report {\"a\":1}", post.getUrl());

        // The raw bytes x and y come back as the body text "xy".
        HttpResponse binary = HttpClientManager.getInstance().postBinary(base + "/up", new byte[]{'x', 'y'});
        assertEquals("POST /up xy", binary.getUrl());

        // A 404 is returned as a status, not as the 500 used for failures.
        assertEquals(404, client.get(base + "/missing").getStatusCode());
    }

    @Test
    public void asyncGetCallsBack() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<HttpResponse> result = new AtomicReference<>();
        // The callback runs off the test thread. The latch, capped at ten seconds, waits for it,
        // and the AtomicReference carries the response back.
        HttpClientManager.getInstance().getAsync(base + "/ip", null, response -> {
            result.set(response);
            done.countDown();
        }, "tag");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, result.get().getStatusCode());
        assertEquals("GET /ip ", result.get().getUrl());

        final CountDownLatch cut = new CountDownLatch(1);
        HttpClientManager.getInstance().getAsync(base + "/cut", null, response -> {
            result.set(response);
            cut.countDown();
        }, null);
        assertTrue(cut.await(10, TimeUnit.SECONDS));
        // A truncated body is reported as status 500 rather than as a partial response.
        assertEquals(500, result.get().getStatusCode());
    }

    @Test
    public void unusableUrlGivesDefaultResponse() throws Exception {
        // hidden addresses come out empty: no request, status 500, no text
        HttpResponse empty = new HttpClient().postString("", "{}");
        assertEquals(500, empty.getStatusCode());
        assertEquals("", empty.getUrl());

        // nothing listens there any more
        int port = server.getAddress().getPort();
        // Once the server stops its port refuses connections, so get fails and returns 500.
        server.stop(0);
        HttpResponse refused = new HttpClient().get("http://127.0.0.1:" + port + "/x");
        assertEquals(500, refused.getStatusCode());

        final CountDownLatch done = new CountDownLatch(1);
        // Even an empty URL must produce a callback, here within one second.
        HttpClientManager.getInstance().getAsync("", null, response -> done.countDown(), null);
        assertTrue(done.await(1, TimeUnit.SECONDS));
        // Replaces the stopped server so stopServer in @After has an instance to call.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    }
}
