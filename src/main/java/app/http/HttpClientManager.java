/*
 * Lazily creates one manager holding an OkHttpClient built from the HttpConfig timeouts. Every
 * request passes through builder, which parses the URL and adds query parameters, configured
 * headers and the tag. execute then runs it synchronously, or getAsync enqueues it. fill copies
 * the status, body, content type, decoded text and elapsed time into an HttpResponse. setConfig
 * swaps config and client under the instance lock, and currentClient and builder read them under
 * the same lock, so each request uses the client that is current when it starts.
 */
package app.http;

import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ads.task.util.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The one OkHttp client of the app. Every call gives back an {@link HttpResponse}: the status code,
 * the body bytes, the content type and the body text, which callers read through
 * {@link HttpResponse#getUrl()}. A request that cannot be made (empty or bad URL, no connection)
 * gives the response's defaults: status 500 and empty text.
 */
public class HttpClientManager
{
	private static final String TAG = "HttpClientManager";

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
	 * partly built manager.
	 */
	private static volatile HttpClientManager instance;

	private HttpConfig config = new HttpConfig();
	private OkHttpClient client;

	private HttpClientManager()
	{
		client = build(config);
	}

	public static HttpClientManager getInstance()
	{
		if (instance == null) {
			synchronized (HttpClientManager.class) {
				if (instance == null) {
					instance = new HttpClientManager();
				}
			}
		}
		return instance;
	}

	/** Timeouts (seconds) and headers for the requests that follow. */
	public synchronized void setConfig(HttpConfig config)
	{
		if (config == null) {
			return;
		}
		this.config = config;
		// Rebuilt rather than changed, since an OkHttpClient is immutable; calls already in flight
		// keep the old client.
		this.client = build(config);
	}

	private static OkHttpClient build(HttpConfig config)
	{
		return new OkHttpClient.Builder()
				.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
				.readTimeout(config.readTimeout, TimeUnit.SECONDS)
				.writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
				.build();
	}

	/**
	 * Blocks the calling thread for the whole exchange, so it belongs off the UI thread.
	 */
	public HttpResponse getSync(String url, Map<String, String> params)
	{
		Request request = newRequest(url, params, null);
		if (request == null) {
			return new HttpResponse();
		}
		return execute(request);
	}

	/**
	 * The callback is called once per call: on OkHttp's dispatcher thread after the network call,
	 * or on the caller's thread when the URL is rejected.
	 */
	public void getAsync(String url, Map<String, String> params, final HttpClient.Callback2 callback, String tag)
	{
		Request request = newRequest(url, params, tag);
		if (request == null) {
			if (callback != null) {
				callback.onResponse(new HttpResponse());
			}
			return;
		}
		// The start time is taken before enqueueing, so elapsedMillis also counts time spent
		// waiting in the dispatcher queue.
		final long start = System.currentTimeMillis();
		currentClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e)
			{
				Logger.debug(TAG, "get failed: " + e);
				HttpResponse response = new HttpResponse();
				response.elapsedMillis = System.currentTimeMillis() - start;
				if (callback != null) {
					callback.onResponse(response);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				HttpResponse result = new HttpResponse();
				try {
					fill(result, response, start);
				} catch (IOException e) {
					Logger.debug(TAG, "get failed: " + e);
					// A failed body read throws away the status already copied and reports the
					// default response, so the callback never sees a status without its body.
					result = new HttpResponse();
					result.elapsedMillis = System.currentTimeMillis() - start;
				} finally {
					// The body has already been read into bytes by fill, so closing here only
					// releases the connection.
					response.close();
				}
				if (callback != null) {
					callback.onResponse(result);
				}
			}
		});
	}

	public HttpResponse executePostString(String url, RequestBody body)
	{
		Request.Builder builder = builder(url, null, null);
		if (builder == null) {
			return new HttpResponse();
		}
		return execute(builder.post(body).build());
	}

	public HttpResponse postBinary(String url, byte[] data)
	{
		Request.Builder builder = builder(url, null, null);
		if (builder == null) {
			return new HttpResponse();
		}
		// A null media type sends no body Content-Type, and null data is sent as an empty body.
		return execute(builder.post(RequestBody.create((MediaType) null, data == null ? new byte[0] : data)).build());
	}

	/**
	 * Synchronized so that a client replaced by setConfig on another thread is seen here.
	 */
	private synchronized OkHttpClient currentClient()
	{
		return client;
	}

	private Request newRequest(String url, Map<String, String> params, String tag)
	{
		Request.Builder builder = builder(url, params, tag);
		return builder == null ? null : builder.get().build();
	}

	private Request.Builder builder(String url, Map<String, String> params, String tag)
	{
		// An empty URL and one HttpUrl cannot parse (anything but http or https) both give null,
		// which every caller turns into the default response.
		HttpUrl parsed = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
		if (parsed == null) {
			Logger.debug(TAG, "not a URL: " + url);
			return null;
		}
		if (params != null && !params.isEmpty()) {
			HttpUrl.Builder urlBuilder = parsed.newBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
			}
			parsed = urlBuilder.build();
		}
		Request.Builder builder = new Request.Builder().url(parsed);
		Map<String, String> headers;
		synchronized (this) {
			// Only the map reference is read under the lock; the headers are iterated after it is
			// released.
			headers = config.headers;
		}
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					// header() replaces any earlier value of the same name, and entries with a
					// null name or value are skipped.
					builder.header(entry.getKey(), entry.getValue());
				}
			}
		}
		if (tag != null) {
			builder.tag(tag);
		}
		return builder;
	}

	private HttpResponse execute(Request request)
	{
		HttpResponse result = new HttpResponse();
		long start = System.currentTimeMillis();
		Response response = null;
		try {
			response = currentClient().newCall(request).execute();
			fill(result, response, start);
		} catch (Exception e) {
			Logger.debug(TAG, "request failed: " + request.url() + " " + e);
			result.elapsedMillis = System.currentTimeMillis() - start;
		} finally {
			if (response != null) {
				response.close();
			}
		}
		return result;
	}

	private static void fill(HttpResponse result, Response response, long start) throws IOException
	{
		result.setStatusCode(response.code());
		ResponseBody body = response.body();
		// bytes() reads the whole body into memory at once.
		byte[] bytes = body == null ? new byte[0] : body.bytes();
		MediaType type = body == null ? null : body.contentType();
		// UTF-8 is used when there is no content type or it names no charset, e.g. "text/html;
		// charset=GBK" decodes as GBK but "text/html" as UTF-8.
		Charset charset = type == null ? StandardCharsets.UTF_8 : type.charset(StandardCharsets.UTF_8);
		result.setBody(bytes);
		result.setContentType(type == null ? "" : type.toString());
		// callers read the body text as getUrl()
		result.setUrl(new String(bytes, charset));
		result.elapsedMillis = System.currentTimeMillis() - start;
	}
}
