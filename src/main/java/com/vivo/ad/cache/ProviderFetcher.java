/*
 * Creates a random id, stores it, and then sends it in the background to a content provider
 * through ContentResolver.call. The provider's JSON reply may carry a saved time and a retry
 * interval, which are passed to PrefStore.saveTimes. requestId returns the id at once, and the
 * query runs later on a single worker thread, so callers never wait for the provider.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderFetcher {
  /**
   * Created lazily in requestId with a core size of 0, at most one thread, and an unbounded queue.
   * Queued queries therefore run one at a time, and the thread ends after three idle seconds.
   */
  private static ExecutorService executor;

  public static void query(final Context context, final String id,final PrefStore store) {
    doQuery(context, id,store);
  }

  private static void doQuery(Context context, String id,PrefStore store) {
    // Decides only whether the final log line is written; the result is not returned.
    boolean success = false;
    try {
      Uri uri = Uri.parse(StringDecryptor.decryptString(new byte[]{}, 132));
      Bundle in = new Bundle();
      in.putString(StringDecoder.decode(new byte[]{}, 47), id);
      Bundle out = context.getContentResolver().call(uri, StringDecryptor.decryptString(new byte[]{}, 78), null, in);

      if(out != null) {
        String data = out.getString(StringDecoder.decode(new byte[]{}, 21));
        DebugLog.info(StringDecryptor.decryptString(new byte[]{}, 230), StringDecryptor.decryptString(new byte[]{}, 89) + data);
        if (!TextUtils.isEmpty(data)) {
          // A non-empty reply counts as answered, even if it cannot be parsed.
          success = true;
          try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 128));
            String msg = jsonObject.optString(StringDecoder.decode(new byte[]{}, 236));
            // Missing fields default to -1, which saveTimes ignores, so an absent value leaves the
            // stored one unchanged.
            long savedTime = jsonObject.optLong(StringDecryptor.decryptString(new byte[]{}, 83),-0x1);
            long retryInterval = jsonObject.optLong(StringDecryptor.decryptString(new byte[]{}, 192),-0x1);
            store.saveTimes(savedTime,retryInterval);
            DebugLog.info(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 134) + code + StringDecryptor.decryptString(new byte[]{}, 141) + msg+ StringDecryptor.decryptString(new byte[]{}, 77) + savedTime + StringDecoder.decode(new byte[]{}, 214) + retryInterval);
          } catch (JSONException e) {
            DebugLog.error(StringDecoder.decode(new byte[]{}, 75), StringDecryptor.decryptString(new byte[]{}, 45), e);
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including one from the provider call, is logged and swallowed, so nothing
      // reaches the caller.
      DebugLog.error(StringDecryptor.decryptString(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 133), e);
    }
    if (!success){
      DebugLog.info(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 126));
    }
  }

  public static String requestId(final Context context, final PrefStore store,long currentTimeMillis) {
    final String id = Integer.toString(Math.abs(new Random().nextInt()));
    // Saved before the query is queued, so the id stays cached even if the provider never answers.
    store.saveId(id,currentTimeMillis);

    if (executor == null)
      executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    executor.submit(new Runnable() {
      @Override
      public void run() {
        ProviderFetcher.query(context, id,store);
      }
    });

    return id;
  }
}
