/*
 * This wraps a JDK HttpServer bound to a free loopback port, started in the constructor and
 * stopped by stop(). One handler serves every path: it reads the request body to the end, records
 * method, URI and body in requests, then chooses the reply by path prefix. Tests read the address
 * from base(), set the image bytes before triggering a download, and inspect requests afterwards.
 */
package com.vivo.mobilead;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in ad server on 127.0.0.1 started by a test: /ad/* answers one plain placeholder ad built from what
 * it was sent (its title is the request line); /img/* answers the bytes the test gave; everything else 404.
 */
public class LoopbackAdServer {
    /**
     * Each entry is the method, a space, the URI, a space and the body, for example GET
     * /img/cover.png with a trailing space when no body was sent. The list is copy-on-write
     * because server threads append while tests read.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    /**
     * The field is volatile so bytes set on the test thread are seen by the handler thread. It
     * starts empty, which makes /img/ replies bodyless until setImage is called.
     */
    private volatile byte[] image = new byte[0];

    public LoopbackAdServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // The body is read completely before replying, so its size can go into the placeholder
            // ad's description.
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                got.write(buf, 0, n);
            }
            String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            requests.add(line + " " + got.toString("UTF-8"));
            String path = exchange.getRequestURI().getPath();
            byte[] out;
            int code = 200;
            if (path.startsWith("/ad/")) {
                // Backslashes are doubled and double quotes become single quotes, so the request
                // line can sit inside a JSON string literal without ending it.
                String title = line.replace("\\", "\\\\").replace("\"", "'");
                out = ("{\"code\":1,\"ads\":[{\"adId\":\"placeholder-1\",\"adType\":1,\"title\":\"" + title
                        + "\",\"description\":\"" + got.size() + " bytes sent\"}]}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            } else if (path.startsWith("/img/")) {
                out = image;
                exchange.getResponseHeaders().add("Content-Type", "image/png");
            } else {
                out = new byte[0];
                code = 404;
            }
            // A length of -1 means no body follows; 0 would instead mean a chunked body of unknown
            // length.
            exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    public void setImage(byte[] bytes) {
        image = bytes;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
