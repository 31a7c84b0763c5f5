/*
 * Mutable settings holder with three timeouts, each defaulting to 60, and request headers kept in
 * insertion order by the LinkedHashMap; toString prints the headers in that same order.
 */
package app.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class HttpConfig
{
	
	public int connectTimeout = 60;
	public int writeTimeout = 60;
	public int readTimeout = 60;
	public Map<String, String> headers = new LinkedHashMap<>();

	@Override
	public String toString()
	{
		return StringDecoder.decode(new byte[] {}, 9) + connectTimeout + StringDecryptor.decryptString(new byte[]{}, 250) + headers + StringDecryptor.decryptString(new byte[] {}, 174) + readTimeout + StringDecoder.decode(new byte[] {}, 95) + writeTimeout + "}";
	}
}
