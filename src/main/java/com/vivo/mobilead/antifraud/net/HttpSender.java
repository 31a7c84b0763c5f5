/*
 * Sends one byte payload as a POST to the address the RequestBuilder gives, and reports the
 * outcome to a ResponseCallback. send first stores the request in the callback's RequestState, so
 * onFailure can call post again with the same address, body, headers and flag. Each retry runs
 * nested on the same thread, inside the call that failed. Only a status of 200 counts as success.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a payload to the anti-fraud server. A failed post goes to the callback's onFailure, which
 * sends again while retries are left.
 */
public class HttpSender {
    private static final String TAG = "HttpSender";
    /** Failure codes: 0 the server was not reached, 2 the server answered with an error status. */
    public static final int CODE_UNREACHABLE = 0;
    public static final int CODE_HTTP_ERROR = 2;
    /**
     * Set this with withBuilder before send. Without it the address is "", the URL cannot be
     * built, and every try fails at once with CODE_UNREACHABLE.
     */
    private RequestBuilder builder;

    public HttpSender withBuilder(RequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    public void send(byte[] body, boolean marked, Map<String, String> headers, ResponseCallback<?> callback) {
        String url = builder == null ? "" : builder.buildUrl();
        if (callback != null) {
            // This state is recorded before the first post because retries read only from it. A
            // callback reused for another send has its state overwritten, but retryCount carries
            // over.
            callback.state.body = body;
            callback.state.url = url;
            callback.state.sender = this;
            callback.state.headers = headers;
            callback.state.marked = marked;
        }
        post(url, body, marked, headers, callback);
    }

    void post(String url, byte[] body, boolean marked, Map<String, String> headers, ResponseCallback<?> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each try may wait up to 10 s to connect and 10 s for each read, so a run of retries
            // can block the calling thread for several times that.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (marked) {
                connection.setRequestProperty("X-Marked", "1");
            }
            // Caller headers are set after the fixed ones, so a header with the same name replaces
            // Content-Type or X-Marked.
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty POST.
            out.write(body == null ? new byte[0] : body);
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their text in the error stream. That stream may be
            // null, and read then gives "".
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            if (callback == null) {
                return;
            }
            // Any status other than 200, 201 or 204 included, goes to onFailure together with the
            // server's text.
            if (status == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(text);
            } else {
                callback.onFailure(text, CODE_HTTP_ERROR);
            }
        } catch (Exception e) {
            // Connection, write and read errors all end here. The callback gets "" and
            // CODE_UNREACHABLE, which can start a retry.
            Logger.warn(TAG, "post failed: %s", e.getMessage());
            if (callback != null) {
                callback.onFailure("", CODE_UNREACHABLE);
            }
        } finally {
            if (connection != null) {
                // This runs only after any nested retry has returned, so a chain of retries keeps
                // each earlier connection open until the innermost try finishes.
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory as UTF-8 and closes it, with no size limit.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    /** State of one post: its payload and address, and how often it was tried. */
    public static class RequestState {
        /**
         * Checked before each retry. Setting it from another thread stops further tries but not a
         * post that is already under way.
         */
        public volatile boolean cancelled;
        /**
         * Counts the retries already made, not the first post.
         */
        public int retryCount;
        public int maxRetry;
        public byte[] body;
        public String url;
        HttpSender sender;
        Map<String, String> headers;
        boolean marked;
    }

    /** Answer of the server; onFailure sends again while retries are left and returns true when it gives up. */
    public static class ResponseCallback<T> {
        public final RequestState state = new RequestState();
        private final boolean retry;

        /**
         * maxRetry counts every post including the first. With retry false, onFailure never sends
         * again.
         */
        public ResponseCallback(boolean retry, int maxRetry) {
            this.retry = retry;
            this.state.maxRetry = maxRetry;
        }

        public void onSuccess(String response) {
        }

        public boolean onFailure(String response, int code) {
            // Example with maxRetry 3: failures at retryCount 0 and 1 send again and raise it to
            // 2. The third failure finds 2 + 1 < 3 false and returns true, so there are three
            // posts in all. A maxRetry of 1 or less never sends again.
            if (retry && !state.cancelled && state.sender != null && state.retryCount + 1 < state.maxRetry) {
                state.retryCount++;
                state.sender.post(state.url, state.body, state.marked, state.headers, this);
                return false;
            }
            return true;
        }
    }
}
