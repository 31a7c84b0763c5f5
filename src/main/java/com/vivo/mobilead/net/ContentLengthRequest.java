/*
 * Measures the length of a response body and stores that body in the disk cache under the request
 * URL. parse starts from the stream's available() estimate and replaces it with a numeric header
 * value when one is present. It then passes the stream to DiskCache, all under a class-wide lock
 * so that calls run one at a time across every instance.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

/**
 * 获取响应内容的长度
 * 先用输入流的available方法获取，响应头中有长度时以响应头为准
 */
public class ContentLengthRequest extends AbstractRequest<ContentLengthRequest.Response2> {


    /**
     * Static, so it is shared by every instance and no two parse calls ever overlap.
     */
    private static byte[] lock = new byte[0];
    private String url2;

    public ContentLengthRequest(String url, RequestConfig config) {
        super(1, url, config);
        this.url2 = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public Response2 parse(HttpResponse response){
        synchronized (lock) {
            Response2 resp = new Response2();
            if (response != null) {
                try {
                    InputStream stream = response.inputStream;
                    if (null != stream) {
                        // available() reports only the bytes readable without blocking and
                        // consumes nothing, so the stream is still whole for the cache write
                        // below. The length stays 0 when the stream is null or this call throws.
                        resp.contentLength = stream.available();
                    }
                } catch (IOException e) {
                }
            }

            try {
                if ((null != response)
                        && (null != response.headers)) {
                    if (response.headers.containsKey(StringDecryptor.decryptString(new byte[]{}, 128))) {
                        String contentLength = response.headers.get(StringDecoder.decode(new byte[]{}, 253));
                        if (!TextUtils.isEmpty(contentLength)) {
                            // A non-numeric value throws NumberFormatException, which the catch
                            // below swallows, so the available() estimate is kept.
                            resp.contentLength = Long.parseLong(contentLength);
                        }
                    }
                }
            } catch (Exception e) {
            }

            if ((null != response) && (null != response.inputStream)) {
                DiskCache.getInstance().putFile(url2 , response.inputStream);
            }
            return resp;
        }
    }



    static public class Response2 {
        public long contentLength;
    }
}
