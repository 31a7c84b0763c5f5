/*
 * Mutable result of one request, filled through setters or public fields.
 */
package app.http;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class HttpResponse
{
	public String url = "";
	/**
	 * Stays null until setBody is called, so callers must handle a missing body.
	 */
	public byte[] body;
	public String contentType = "";
	/**
	 * Defaults to 500 so that a response never populated, such as the one returned after a caught
	 * GET exception, reads as a failure.
	 */
	public int statusCode = 500;
	/**
	 * Has no accessor and is never set in this class; it is only read by toString.
	 */
	public long elapsedMillis = 0;

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getUrl() {
		return url;
	}

	public byte[] getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public String toString()
	{
		return StringDecoder.decode(new byte[] {}, 21) + url + '\'' + StringDecryptor.decryptString(new byte[]{}, 25) + statusCode + StringDecryptor.decryptString(new byte[] {}, 143) + elapsedMillis + StringDecoder.decode(new byte[] {}, 193) + contentType + '\'' + '}';
	}
}
