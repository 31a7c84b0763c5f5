/*
 * Sends gzip-compressed JSON bodies with one shared OkHttp client, whose 10-second connect and
 * read timeouts apply to every upload.
 */
package app.config.store;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts a gzip-compressed analytics upload. */
public class HttpPoster {

    private static HttpPoster instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpPoster getInstance() {
        if (instance == null) {
            instance = new HttpPoster();
        }
        return instance;
    }

    public Response post3(String url, byte[] gzipBody) throws IOException {
        // The body arrives already compressed; the Content-Encoding header tells the server to
        // gunzip it before reading the JSON.
        Request request = new Request.Builder()
                .url(url)
                .header("Content-Encoding", "gzip")
                .post(RequestBody.create(MediaType.parse("application/json"), gzipBody))
                .build();
        // execute blocks the calling thread, so this belongs on a worker thread; I/O errors
        // propagate to the caller.
        try (Response response = client.newCall(request).execute()) {
            return response;
        }
    }
}
