/*
 * Thin facade over the shared HttpClientManager. Constructing a client pushes a fresh HttpConfig
 * into the manager, and every request is delegated to it. POST calls log the URL and a description
 * of the body before sending, while GET failures are swallowed into a default HttpResponse.
 */
package app.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class HttpClient
{
	public interface Callback2{
		void onResponse(HttpResponse response);
	}

	private final HttpConfig config;

	public HttpClient()
	{
		config = new HttpConfig();
		// Runs after config is assigned, because init hands that field to the shared manager.
		init();
	}

	public final HttpResponse post(String url, RequestBody requestBody)
	{
		String desc = StringDecryptor.decryptString(new byte[]{}, 240) + url +
				StringDecryptor.decryptString(new byte[]{}, 96) + requestBody.toString();
		Log.i(StringDecoder.decode(new byte[]{}, 64), desc);
		return HttpClientManager.getInstance().executePostString(url, requestBody);
	}

	public HttpResponse get(String url){
		return getWithParams(url, null);
	}

	public HttpResponse getWithParams(String url, Map<String, String> params) {
		try {
			return HttpClientManager.getInstance().getSync(url, params);
		} catch (Exception e) {
			return new HttpResponse();
		}
	}

	public HttpResponse postString(String url, String requestBody){
		return post(url, RequestBody.create(MediaType.parse(StringDecryptor.decryptString(new byte[]{}, 159)), requestBody));
	}

	public final void init()
	{
		HttpClientManager.getInstance().setConfig(config);
	}

}
